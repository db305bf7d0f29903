/*
 * Adapter showing one hospital name per row from a list held by reference, so later changes to
 * that list appear only after notifyDataSetChanged.
 */
package cn.com.miverel.app.view.baseInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.galvoro.app.entity.HospitalInfo;

import java.util.List;

/**
 * 医院列表: 每行显示医院名称
 */
public class HospitalListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HospitalInfo> mData;

	public HospitalListAdapter(Context context, List<HospitalInfo> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are positions, so an id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated against the parent without attaching them; a recycled row skips
			// inflation and only gets new text.
			convertView = mInflater.inflate(R.layout.list_item_hospital, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_hos_name);
		name.setText(mData.get(position).hospitalName);
		return convertView;
	}
}
