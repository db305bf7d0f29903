/*
 * Binds the drug lines of one prescription to rows of the list_prescorder_item layout. getView
 * inflates a row only when no recycled view is offered, keeps the nine TextViews in a holder set
 * as the view's tag, then writes each PrescOrder field into its view. A null field shows as "*",
 * and some present values get a unit or currency suffix appended. The adapter reads the caller's
 * list in place, so the owning activity refills that list and calls notifyDataSetChanged.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.PrescOrder;

import java.util.List;

public class PrescOrderAdapter extends BaseAdapter {
	
	private Context context;
	private List<PrescOrder> mData;
	private LayoutInflater mInflater;
	ViewHolder_SJ holder=null;	
	private int selectItem = -1;
	public PrescOrderAdapter(Context context, List<PrescOrder> mListData){
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(this.context);
		this.distoryBitmap();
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

	public void setSelectItem(int select) {
		this.selectItem = select;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The findViewById lookups run only for a newly inflated row, and a recycled row reuses
		// the holder from its tag.
		if(convertView == null){
			holder=new ViewHolder_SJ();  
			convertView = mInflater.inflate(R.layout.list_prescorder_item, null);
			holder.tv_amount=(TextView)convertView.findViewById(R.id.tv_amount);
			holder.tv_dose=(TextView)convertView.findViewById(R.id.tv_dose);	
			holder.tv_drugName=(TextView)convertView.findViewById(R.id.tv_drugName);
			holder.tv_duration=(TextView)convertView.findViewById(R.id.tv_duration);
			holder.tv_freq=(TextView)convertView.findViewById(R.id.tv_freq);
			holder.tv_instruc=(TextView)convertView.findViewById(R.id.tv_instruc);
			holder.tv_note=(TextView)convertView.findViewById(R.id.tv_note);
			holder.tv_packNum=(TextView)convertView.findViewById(R.id.tv_packNum);
			holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);			
		}else{		
			holder = (ViewHolder_SJ)convertView.getTag();
		}
		// Position must be within the list's bounds because it indexes mData directly.
		PrescOrder prescOrder = mData.get(position);
		// The amount gets "元" appended, so "12.5" shows as "12.5元". A null amount shows "*" with
		// no suffix.
		holder.tv_amount.setText(prescOrder.amount==null?"*":prescOrder.amount+"元");
		// The dose unit is added only when a dose is present. Dose "0.5" with unit "g" shows
		// "0.5g", with a null unit it shows just "0.5", and a null dose shows "*" whatever the
		// unit.
		holder.tv_dose.setText(prescOrder.dose==null?"*":prescOrder.dose+(prescOrder.doseUnit==null?"":prescOrder.doseUnit));
		holder.tv_drugName.setText(prescOrder.drugName==null?"*":prescOrder.drugName);
		holder.tv_duration.setText(prescOrder.duration==null?"*":prescOrder.duration);
		holder.tv_freq.setText(prescOrder.freq==null?"*":prescOrder.freq);
		holder.tv_instruc.setText(prescOrder.instruc==null?"*":prescOrder.instruc);
		holder.tv_note.setText(prescOrder.note==null?"*":prescOrder.note);
		// The pack count follows the same rule as dose. packNum "2" with unit "盒" shows "2盒", a
		// null unit leaves "2", and a null packNum shows "*".
		holder.tv_packNum.setText(prescOrder.packNum==null?"*":prescOrder.packNum+(prescOrder.unit==null?"":prescOrder.unit));
		// Unlike amount, price is shown without a currency suffix.
		holder.tv_price.setText(prescOrder.price==null?"*":prescOrder.price);
	
		return convertView;
	}
	
	
	public void distoryBitmap() {
	}

	/**
	 * Caches the views found in one inflated row so that reusing a recycled row needs no
	 * findViewById.
	 */
	public class ViewHolder_SJ {
		public TextView tv_amount;
		public TextView tv_dose;
		public TextView tv_drugName;
		public TextView tv_duration;
		public TextView tv_freq;
		public TextView tv_instruc;
		public TextView tv_note;
		public TextView tv_packNum;
		public TextView tv_price;
	}
	
}
