/*
 * Binds a list of prescription summaries to rows of the list_presclist_item layout for a ListView.
 * getView inflates a row only when no recycled view is offered, caches that row's TextViews and
 * header layout in a holder stored as the view's tag, then fills them from the PrescList at that
 * position. The adapter keeps the caller's list reference and reads it in place, so the owner
 * changes that list and then calls notifyDataSetChanged to refresh the rows.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.PrescList;

import java.util.List;

public class PrescListAdapter extends BaseAdapter {
	
	private Context context;
	private List<PrescList> mData;
	private LayoutInflater mInflater;
	ViewHolder_SJ holder=null;	
	private int selectItem = -1;
	
	public PrescListAdapter(Context context, List<PrescList> mListData){
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(this.context);
		this.distoryBitmap();
	}
	@Override
	public int getCount() {
		// The count is read from the shared list on each call, so it reflects whatever the owner
		// has put there.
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
		// A null convertView means there is no row to reuse, so the holder lookups run once per
		// inflated row and later reuses only read the tag back.
		if(convertView == null){
			holder=new ViewHolder_SJ();  
			convertView = mInflater.inflate(R.layout.list_presclist_item, null);
			holder.tv_orderDoctor=(TextView)convertView.findViewById(R.id.tv_orderDoctor);	
			holder.tv_orderLoc=(TextView)convertView.findViewById(R.id.tv_orderLoc);	
			holder.tv_pharmacyLoc=(TextView)convertView.findViewById(R.id.tv_pharmacyLoc);	
			holder.tv_prescDate=(TextView)convertView.findViewById(R.id.tv_prescDate);	
			holder.tv_prescNo=(TextView)convertView.findViewById(R.id.tv_prescNo);
			holder.ll_header = (LinearLayout)convertView.findViewById(R.id.ll_header);
			convertView.setTag(holder);			
		}else{		
			holder = (ViewHolder_SJ)convertView.getTag();
		}
		// Position indexes the list directly, so it must lie between 0 and getCount() - 1.
		PrescList prescription = mData.get(position);
		holder.tv_orderDoctor.setText(prescription.orderDoctor);
		holder.tv_orderLoc.setText(prescription.orderLoc);
		holder.tv_pharmacyLoc.setText(prescription.pharmacyLoc);
		holder.tv_prescDate.setText(prescription.prescDate);
		holder.tv_prescNo.setText(prescription.prescNo);
		// The header background is set on every bind, so a recycled row always shows blue whatever
		// it showed before.
		holder.ll_header.setBackgroundResource(R.color.blue);
	
		return convertView;
	}
	
	
	public void distoryBitmap() {
	}

	/**
	 * Holds the views found in one inflated row so that rebinding a recycled row skips the
	 * findViewById calls.
	 */
	public class ViewHolder_SJ {
		public TextView tv_orderDoctor;
		public TextView tv_orderLoc;
		public TextView tv_pharmacyLoc;
		public TextView tv_prescDate;
		public TextView tv_prescNo;
		public LinearLayout ll_header;
	}
	
}
