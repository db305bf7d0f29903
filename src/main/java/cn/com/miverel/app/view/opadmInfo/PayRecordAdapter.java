/*
 * Timeline adapter for online payment records: each row shows time, name, description and amount
 * as received text. The list is held by reference, so changes appear only after
 * notifyDataSetChanged, and a null list makes getCount throw.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.PayRecord;

import java.util.List;

/**
 * 在线支付记录适配器（时间轴样式），列表按引用持有
 */
public class PayRecordAdapter extends BaseAdapter {

	private List<PayRecord> mData;
	private LayoutInflater mInflater;

	public PayRecordAdapter(Context context, List<PayRecord> mListData) {
		this.mData = mListData;
		mInflater = LayoutInflater.from(context);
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
		// The holder is local to this call and comes either from a fresh inflation or from the
		// recycled row's tag.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_timeline_payrecord, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_payName = (TextView) convertView.findViewById(R.id.tv_payName);
			holder.tv_payDesc = (TextView) convertView.findViewById(R.id.tv_payDesc);
			holder.tv_payPrice = (TextView) convertView.findViewById(R.id.tv_payPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayRecord p = mData.get(position);
		holder.tv_date.setText(p.PayTime);//支付时间
		holder.tv_payName.setText(p.PayName);//支付名称
		holder.tv_payDesc.setText(p.PayDesc);//支付描述
		holder.tv_payPrice.setText(p.PayPrice);//支付金额
		return convertView;
	}

	/**
	 * A static nested class, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tv_date, tv_payName, tv_payDesc, tv_payPrice;
	}
}
