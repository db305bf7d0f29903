/*
 * Binds each OPAdmInfo in the list that ChargeActivity passes in to a row showing visit date,
 * department, doctor, amount due and note. The row whose position equals selectItem gets a
 * highlighted background. The adapter keeps the caller's list reference, so ChargeActivity's clear
 * and addAll followed by a notify are what refresh it.
 */
package cn.com.miverel.app.view.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.OPAdmInfo;

import java.util.HashMap;
import java.util.List;

public class ChargeAdapter extends BaseAdapter {
	/**
	 * -1 matches no position, so no row is highlighted until one is picked.
	 */
	private int selectItem = -1;//选中项
	private Context context;
	private List<OPAdmInfo> list;
	private LayoutInflater inflater = null;
	private static HashMap<Integer, Boolean> mMapSelected = new HashMap<Integer, Boolean>();

	public ChargeAdapter(List<OPAdmInfo> list, Context context) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	//设置选中项
	public void setSelectItem(int selectItem) {  
		// Only stores the index; the caller must notify the adapter for the background to change.
		this.selectItem = selectItem;  
	} 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final OPAdmInfo info = list.get(position);
		// Only new rows are inflated and their view lookups cached in a ViewHolder; recycled rows
		// reuse the tagged holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_charge_item, null);
			holder.tv_admDate = (TextView) convertView.findViewById(R.id.tv_admDate);
			holder.tv_departmentName = (TextView) convertView.findViewById(R.id.tv_departmentName);
			holder.tv_needAmt = (TextView) convertView.findViewById(R.id.tv_needAmt);
			holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
			holder.tv_doctorName = (TextView) convertView.findViewById(R.id.tv_doctorName);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_admDate.setText(info.admDate);
		holder.tv_departmentName.setText(info.departmentName);
		holder.tv_doctorName.setText(info.doctorName);
		holder.tv_needAmt.setText(info.needAmt);
		holder.tv_note.setText(info.note);
		// Both branches set a background because a recycled view keeps whatever background it last
		// had.
		if (position == selectItem) {  
			convertView.setBackground(context.getResources().getDrawable(R.drawable.list_mid_dept2_1));  
		}  
		else  
		{  
			convertView.setBackground(context.getResources().getDrawable(R.drawable.list_mid_dept_0));  
		} 
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_admDate;
		TextView tv_departmentName;
		TextView tv_doctorName;
		TextView tv_needAmt;
		TextView tv_note;
	}
}
