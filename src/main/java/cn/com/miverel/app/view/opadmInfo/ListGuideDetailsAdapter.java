/*
 * Adapter listing the steps of one guide sheet, one row per GuidItem in list order, with each
 * row's three TextViews cached in a ViewHolder_SJ tag so recycled rows only rebind text.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.GuidItem;

import java.util.List;

/**
 * 导诊单明细：按步骤逐行显示
 */
public class ListGuideDetailsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GuidItem> mData;
	private Context context;

	/**
	 * Reassigned at the start of each getView, so it never carries state from one row to another.
	 */
	ViewHolder_SJ holder = null;

	public ListGuideDetailsAdapter(Context context, List<GuidItem> mListData) {
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_item_pointline_step_guide, null);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		// The list is read by position on each bind, so edits to it show only after
		// notifyDataSetChanged.
		GuidItem item = mData.get(position);
		// The step number is shown as received text, not derived from the position.
		holder.tv_num.setText(item.stepNo);
		holder.tv_content.setText(item.stepDesc);
		holder.tv_desc.setText(item.stepLoc);
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_num, tv_content, tv_desc;
	}
}
