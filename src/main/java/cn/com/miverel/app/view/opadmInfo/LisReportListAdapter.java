/*
 * Binds LisReportList entries to list_lis_item rows for LisReportQueryActivity, the only type the
 * constructor accepts. The adapter shares the activity's mListData, so the activity refreshes it
 * by refilling that list and calling notifyDataSetChanged. getView reuses recycled rows through a
 * ViewHolder_SJ kept in each row's tag.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import com.galvoro.app.entity.LisReportList;

import com.solsanix.core.util.DateUtil;

import java.util.List;

public class LisReportListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<LisReportList> mData;
	private LisReportQueryActivity context;

	ViewHolder_SJ holder = null;
	private int selectItem = -1;

	public LisReportListAdapter(LisReportQueryActivity context,
			List<LisReportList> mListData) {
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
		// With no recycled row, a row is inflated and its seven text views are cached in a new
		// holder.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_lis_item, null); // 使用自定义的item布局
			holder.tv_ordItemDesc = (TextView) convertView
					.findViewById(R.id.tv_ordItemDesc);
			holder.tv_ordStartDate_day = (TextView) convertView
					.findViewById(R.id.tv_day);
			holder.tv_ordStartDate_month = (TextView) convertView
					.findViewById(R.id.tv_month);
			holder.tv_ordStartDate_year = (TextView) convertView
					.findViewById(R.id.tv_year);
			holder.tv_reportStatus = (TextView) convertView
					.findViewById(R.id.tv_reportStatus);
			holder.tv_recDeparment = (TextView) convertView
					.findViewById(R.id.tv_recDeparment);
			holder.tv_ordStartTime = (TextView) convertView
					.findViewById(R.id.tv_ordStartTime);
			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		// 设置list_item的数据
		LisReportList item = mData.get(position);
		// All seven views are rewritten every time, so a recycled row loses the previous item's
		// texts.
		holder.tv_ordItemDesc.setText(item.getOrdItemDesc());
		// DateUtil splits the single order start date into separate year, month and day views;
		// ordStartTime goes to its own view below.
		holder.tv_ordStartDate_year.setText(DateUtil.getYear(item
				.getOrdStartDate()));
		holder.tv_ordStartDate_month.setText(DateUtil.getMonth(item
				.getOrdStartDate()));
		holder.tv_ordStartDate_day.setText(DateUtil.getDay(item
				.getOrdStartDate()));
		holder.tv_reportStatus.setText(item.getReportStatus());
		holder.tv_recDeparment.setText(item.getRecDeparment());
		holder.tv_ordStartTime.setText(item.getOrdStartTime());

		return convertView;
	}

	public void distoryBitmap() {
	}

	/**
	 * 控件的缓存类从而在listview滑动时加快控件的加载速度
	 */
	public class ViewHolder_SJ {
		/**
		 * Views of one row, found once when the row is inflated and reused while it is recycled.
		 */
		public TextView tv_ordItemDesc, tv_ordStartDate_year,
				tv_ordStartDate_month, tv_ordStartDate_day, tv_reportStatus,
				tv_recDeparment, tv_ordStartTime;
	}
}
