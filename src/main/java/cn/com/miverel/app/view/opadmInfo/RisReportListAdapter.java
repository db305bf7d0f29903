/*
 * Binds RisReportList entries to rows inflated from list_ris_item. Each row shows the item
 * description, start time, report status, and the start date split into year, month and day by
 * DateUtil. The adapter reads the caller's list by reference, so the row count and contents follow
 * whatever the owner puts in that list before calling notifyDataSetChanged. Inflated rows are
 * reused through a ViewHolder_SJ stored as each row's tag.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.RisReportList;

import com.solsanix.core.util.DateUtil;

import java.util.List;

public class RisReportListAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	ViewHolder_SJ holder = null;

	private LayoutInflater mInflater;
	private List<RisReportList> mData;
	private Context context;
	private int selectItem = -1;

	public RisReportListAdapter(Context context, List<RisReportList> mListData) {
		this.context = context;
		this.mData = mListData;

		mInflater = LayoutInflater.from(context);
		distoryBitmap();
	}

	@Override
	public int getCount() {
		// Size of the shared list, so it changes as soon as the owner clears or refills it.
		return mData.size();
	}

	/**
	 * Returns null, so callers look rows up in their own list by position, as the activity's
	 * onItemClick does.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A layout is inflated only when no recycled row is offered; recycled rows get their views
		// back from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_ris_item, null);
			
			holder.tv_ordItemDesc=(TextView)convertView.findViewById(R.id.tv_ordItemDesc);

			holder.tv_ordStartDate_day=(TextView)convertView.findViewById(R.id.tv_day);
			holder.tv_ordStartDate_month=(TextView)convertView.findViewById(R.id.tv_month);
			holder.tv_ordStartDate_year=(TextView)convertView.findViewById(R.id.tv_year);
			holder.tv_ordStartTime=(TextView)convertView.findViewById(R.id.tv_ordStartTime);
			holder.tv_reportStatus=(TextView)convertView.findViewById(R.id.tv_reportStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		
		RisReportList item = mData.get(position);
		
		holder.tv_ordItemDesc.setText(item.ordItemDesc);
		holder.tv_ordStartTime.setText(item.ordStartTime);
		holder.tv_reportStatus.setText(item.reportStatus);

		// The same ordStartDate value feeds all three date views, one part each.
		holder.tv_ordStartDate_year.setText(DateUtil.getYear(item.ordStartDate));
		holder.tv_ordStartDate_month.setText(DateUtil.getMonth(item.ordStartDate));
		holder.tv_ordStartDate_day.setText(DateUtil.getDay(item.ordStartDate));
		return convertView;
	}

	public void distoryBitmap() {
		
		
	}

	public class ViewHolder_SJ {
		public TextView tv_ordItemDesc;
		public TextView tv_ordStartDate_day;
		public TextView tv_ordStartDate_month;
		public TextView tv_ordStartDate_year;
		public TextView tv_ordStartTime;
		public TextView tv_reportStatus;

	}


}
