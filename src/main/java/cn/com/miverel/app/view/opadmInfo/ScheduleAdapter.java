/*
 * Shows Schedule entries as rows inflated from list_schedule_item. Each row shows the available
 * count, the schedule date, the session name and the available appointment count. getView indexes
 * mListSchedule, which is the same list handed to ArrayAdapter, so changes made through either
 * reference show up in both. Rows are reused through a ViewHolder stored as the row's tag.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Schedule;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<Schedule> {
	private ViewHolder holder;
	private List<Schedule> mListSchedule;
	private LayoutInflater mInflater;

	public ScheduleAdapter(Activity context, List<Schedule> listObjects) {
		// Resource id 0 is given because getView inflates its own layout and never relies on
		// ArrayAdapter's default row.
		super(context, 0, listObjects);
		this.mListSchedule = listObjects;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {

		// A layout is inflated only for a new row; a recycled row reuses its cached holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_schedule_item, null);
			holder.tv_availableNum = (TextView) convertView
					.findViewById(R.id.tv_availableNum);
			holder.tv_scheduleDate = (TextView) convertView
					.findViewById(R.id.tv_scheduleDate);
			holder.tv_timeRange = (TextView) convertView
					.findViewById(R.id.tv_timeRange);
			holder.tv_availableAppNum = (TextView) convertView
					.findViewById(R.id.tv_availableAppNum);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Schedule schedule = mListSchedule.get(location);
		holder.tv_availableNum.setText(schedule.getAvailableNum());
		holder.tv_scheduleDate.setText(schedule.getScheduleDate());
		// The view named for a time range is filled with the session name.
		holder.tv_timeRange.setText(schedule.getSessionName());
		holder.tv_availableAppNum.setText(schedule.getAvailableAppNum());

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_availableNum;
		public TextView tv_scheduleDate;
		public TextView tv_timeRange;
		public TextView tv_availableAppNum;
	}
}
