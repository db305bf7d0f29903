/*
 * Binds survey entries to rows that show visit date and time, department, category, note, person
 * and person type, plus a rating bar that displays the entry's rate but takes no input. The list
 * is the caller's own list, held by reference, so the adapter shows whatever the activity last put
 * in it. A single selected position, set from outside through setIndexSel, gets a gray background,
 * and every other row gets a transparent one.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.SurObj;

import java.util.List;

/**
 * 无分组的信息列表适配器类
 * @ClassName: SurveyAdapter
 */
public class SurveyAdapter extends BaseAdapter {
    /**
     * Used as scratch across getView calls; each call reassigns it before use.
     */
    ViewHolder_SJ holder = null;

    private Context context;
    private LayoutInflater mInflater;
    private List<SurObj> mData;

    // 选中项索引
    private int mIndexSel = -1;

    public SurveyAdapter(Context pContext, List<SurObj> pMlistData) {
        this.context = pContext;
        this.mData = pMlistData;
        this.mInflater = LayoutInflater.from(pContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is offered; the holder stored as its
        // tag spares later reuses the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder_SJ();
            convertView = mInflater.inflate(R.layout.list_survey_item, null);
            holder.tv_surCat = (TextView) convertView.findViewById(R.id.tv_surCat);
            holder.tv_locDesc = (TextView) convertView.findViewById(R.id.tv_locDesc);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_admDateTime = (TextView) convertView.findViewById(R.id.tv_admDateTime);
            holder.tv_surNote = (TextView) convertView.findViewById(R.id.tv_surNote);
            holder.tv_userType = (TextView) convertView.findViewById(R.id.tv_userType);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            // 绑定一个消费所有触摸的事件，使ratingbar只读
            holder.ratingBar.setOnTouchListener(new View.OnTouchListener()
            {
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Returning true consumes every touch, so the RatingBar never handles it and
					// its value changes only through setRating.
					return true; //return false才会触发
				}
			});
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_SJ) convertView.getTag();
        }

        // Both branches set the background because a recycled row may still carry the highlight of
        // the position it showed before; with mIndexSel 3, only the row bound to position 3 is
        // gray.
        if (mIndexSel == position) {// 选中项背景
            convertView.setBackgroundResource(R.color.gray_1);
        } else {// 其他项背景
            convertView.setBackgroundResource(R.color.transparent);
        }
        // 取到信息
        SurObj surObj = mData.get(position);
        // Date and time are joined with one space into a single label.
        holder.tv_admDateTime.setText(surObj.admDate + " " + surObj.admTime);
        holder.tv_locDesc.setText(surObj.locDesc);
        holder.tv_surCat.setText(surObj.surCat);
        holder.tv_surNote.setText(surObj.surNote);
        holder.tv_userName.setText(surObj.userName);
        holder.tv_userType.setText(surObj.userType);
        holder.ratingBar.setRating(surObj.getRate());

        return convertView;
    }

    public class ViewHolder_SJ {
        // 就诊日期时间
        public TextView tv_admDateTime;
        // 就诊科室
        public TextView tv_locDesc;
        // 调查分类
        public TextView tv_surCat;
        // 调查注释
        public TextView tv_surNote;
        // 调查对象姓名
        public TextView tv_userName;
        // 调查对象类型，医生或护士
        public TextView tv_userType;
        // 评分框
        public RatingBar ratingBar;
    }

    public int getIndexSel() {
        return mIndexSel;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setIndexSel(int mIndexSel) {
        this.mIndexSel = mIndexSel;
    }
}
