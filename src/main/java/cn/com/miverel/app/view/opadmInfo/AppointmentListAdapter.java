/*
 * Renders a list of OPRegisterInfo appointments as rows, inflating one item layout per row and
 * reusing it through a view holder kept in the view's tag. The adapter keeps the caller's list by
 * reference, so getCount and getView read its current contents. Row data comes straight from that
 * list rather than through getItem.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.OPRegisterInfo;

import java.util.List;

public class AppointmentListAdapter extends BaseAdapter{

	private List<OPRegisterInfo> mData;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Holder for the row being bound; it is reassigned on every getView call, so it only means
	 * anything within one call.
	 */
	ViewHolder_SJ holder=null;
	
	public AppointmentListAdapter(Context context, List<OPRegisterInfo> mListData) {
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(context);
		distoryBitmap();
	}
	
	
	public int getCount() {
		return mData.size();
	}

	
	/**
	 * Returns no item for any position, and getItemId returns 0 for all of them, so callers must
	 * read rows from the list they passed in.
	 */
	public Object getItem(int position) {
		return null;
	}

	
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Selected position, -1 meaning none.
	 */
	private int selectItem = -1;
	public void setSelectItem(int position) {
		selectItem = position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so one is inflated and its views are
		// cached in a holder; otherwise the holder stored in the tag is reused, avoiding repeated
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_rows_appointment_item,null);
			holder.tv_departmentName = (TextView)convertView.findViewById(R.id.tv_departmentName);
			holder.tv_appStatus = (TextView)convertView.findViewById(R.id.tv_appStatus);
			holder.tv_admitDate = (TextView)convertView.findViewById(R.id.tv_admitDate);
			holder.tv_seqCode = (TextView)convertView.findViewById(R.id.tv_seqCode);
			holder.tv_doctorName = (TextView)convertView.findViewById(R.id.tv_doctorName);
			holder.tv_feeSum = (TextView)convertView.findViewById(R.id.tv_feeSum);
			holder.tv_admitAddress = (TextView) convertView.findViewById(R.id.tv_admitAddress);
			holder.tv_doctorSessType = (TextView)convertView.findViewById(R.id.tv_doctorSessType);
			holder.tv_admitTimeRange = (TextView)convertView.findViewById(R.id.tv_admitTimeRange);
			holder.ll_backcolor=convertView.findViewById(R.id.ll_backcolor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		
		OPRegisterInfo opRegisterInfo=mData.get(position);
		
		holder.tv_departmentName.setText(opRegisterInfo.getDepartmentName());
		
		holder.tv_appStatus.setText(opRegisterInfo.getAppStatus());
		
		holder.tv_admitDate.setText(opRegisterInfo.getAdmitDate());
		// Sequence and fee get unit suffixes, so seqCode 12 shows as "12号" and fee 5 as "5元".
		holder.tv_seqCode.setText(opRegisterInfo.getSeqCode()+"号");
		holder.tv_doctorName.setText(opRegisterInfo.getDoctorName());
		holder.tv_feeSum.setText(opRegisterInfo.getFeeSum()+"元");
		holder.tv_admitAddress.setText(opRegisterInfo.getAdmitAddress());
		holder.tv_doctorSessType.setText(opRegisterInfo.getDoctorSessType());
		holder.tv_admitTimeRange.setText(opRegisterInfo.getAdmitTimeRange());
		// Status text is compared exactly with "已取消"; that row is grey and every other status is
		// green. Both branches set the colour because a recycled row may still carry the other
		// one.
		if(opRegisterInfo.getAppStatus().equals("已取消")){
			holder.ll_backcolor.setBackgroundColor(context.getResources().getColor(R.color.grey));
		}else{
			holder.ll_backcolor.setBackgroundColor(context.getResources().getColor(R.color.green));
		}

		return convertView;
	}
	
	public class ViewHolder_SJ {
		public TextView tv_departmentName;
		public TextView tv_appStatus;
		public TextView tv_admitTimeRange;
		public TextView tv_admitDate;
		public TextView tv_seqCode;
		public TextView tv_doctorName;
		public TextView tv_doctorSessType;
		public TextView tv_feeSum;
		public TextView tv_admitAddress;
		public View ll_backcolor;
		
	}
	public void distoryBitmap() {
	}
}
