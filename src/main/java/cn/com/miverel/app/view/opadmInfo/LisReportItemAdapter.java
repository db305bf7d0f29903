/*
 * Binds LisReportItem rows to the list_lisreportitem_item layout for LisReportItemActivity. It
 * keeps a reference to the caller's list, so getCount and getView read whatever that list holds at
 * call time. getView reuses recycled rows through a ViewHolder_SJ stored as each row's tag.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.LisReportItem;

import java.util.List;

public class LisReportItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<LisReportItem> mData;
	private Context context;

	/**
	 * Reassigned on every getView call, so it only holds the holder of the row being bound at that
	 * moment.
	 */
	ViewHolder_SJ holder = null;
	private int selectItem = -1;

	public LisReportItemAdapter(Context context, List<LisReportItem> mListData) {
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(context);

		distoryBitmap();
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/*
	 * 数据显示模板
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so a row is inflated and its six text
		// views are looked up once and kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(
					R.layout.list_lisreportitem_item, null); // 使用自定义的item布局
			holder.tv_flagUpDown = (TextView) convertView
					.findViewById(R.id.tv_flagUpDown);
			holder.tv_itemDesc = (TextView) convertView
					.findViewById(R.id.tv_itemDesc);
			holder.tv_naturalRange = (TextView) convertView
					.findViewById(R.id.tv_naturalRange);
			holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			holder.tv_resultValue = (TextView) convertView
					.findViewById(R.id.tv_resultValue);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		// 设置list_item的数据
		LisReportItem item = mData.get(position);
		// Every field is set on each call because a recycled row still shows the texts of the item
		// it last displayed.
		holder.tv_flagUpDown.setText(item.getFlagUpDown());
		holder.tv_no.setText(item.serialNo);
		holder.tv_itemDesc.setText(item.getItemDesc());
		holder.tv_naturalRange.setText(item.getNaturalRange());
		holder.tv_resultValue.setText(item.getResultValue());
		holder.tv_unit.setText(item.getUnit());
		return convertView;
	}

	public void distoryBitmap() {
	}

	/**
	 * 控件的缓存类从而在listview滑动时加快控件的加载速度
	 */
	public class ViewHolder_SJ {
		public TextView tv_itemDesc, tv_no, tv_resultValue, tv_unit,
				tv_flagUpDown, tv_naturalRange;
	}
}
