/*
 * Binds a list of OPRegisterInfo objects to rows of list_reginfo_item, recycling row views through
 * a ViewHolder_SJ stored in each view's tag. It keeps the caller's list by reference, so the
 * owning activity changes that list and then calls notifyDataSetChanged to redraw. Each row's
 * background is green or grey depending on the registration's state text.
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

public class OPRegisterInfoListAdapter extends BaseAdapter {

	public OPRegisterInfoListAdapter(Context context, List<OPRegisterInfo> listData) {
		this.context = context;
		mData = listData;
		mInflater = LayoutInflater.from(context);

		distoryBitmap();
	}

	/**
	 * This is a single shared field that each getView call overwrites; it only means anything
	 * during the current call.
	 */
	ViewHolder_SJ holder = null;
	/**
	 * This is the same instance as the activity's list, so getCount always reflects the activity's
	 * latest changes.
	 */
	private List<OPRegisterInfo> mData;
	private LayoutInflater mInflater;
	private int selectItem = -1;
	private Context context;

	public void distoryBitmap() {
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers index their own list by position instead of calling getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectItem(int position) {
		selectItem = position;
	}

	public class ViewHolder_SJ {

		public TextView tv_departmentName;
		public TextView tv_registerState;
		public TextView tv_admitDate;
		public TextView tv_seqCode;
		public TextView tv_doctorName;
		public TextView tv_doctorSessType;
		public TextView tv_feeSum;

		public View ll_backcolor;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view already carries its holder in the tag; only a new view is inflated, with
		// no parent, and has its TextViews looked up.
		if (convertView == null) {

			holder = new ViewHolder_SJ();

			convertView = mInflater.inflate(R.layout.list_reginfo_item, null);

			holder.tv_departmentName = (TextView) convertView.findViewById(R.id.tv_departmentName);
			holder.tv_registerState = (TextView) convertView.findViewById(R.id.tv_registerState);
			holder.tv_admitDate = (TextView) convertView.findViewById(R.id.tv_admitDate);
			holder.tv_seqCode = (TextView) convertView.findViewById(R.id.tv_seqCode);
			holder.tv_doctorName = (TextView) convertView.findViewById(R.id.tv_doctorName);
			holder.tv_doctorSessType = (TextView) convertView.findViewById(R.id.tv_doctorSessType);
			holder.tv_feeSum = (TextView) convertView.findViewById(R.id.tv_feeSum);

			holder.ll_backcolor = convertView.findViewById(R.id.ll_backcolor);

			convertView.setTag(holder);
		}

		else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		OPRegisterInfo info = mData.get(position);

		holder.tv_departmentName.setText(info.getDepartmentName());
		holder.tv_registerState.setText(info.getRegisterState());
		holder.tv_admitDate.setText(info.getAdmitDate());
		// Unit suffixes are appended to the raw values; for example, seqCode "12" becomes "12号"
		// and fee "5.00" becomes "5.00元".
		holder.tv_seqCode.setText(info.getSeqCode() + "号");
		holder.tv_doctorName.setText(info.getDoctorName());
		holder.tv_doctorSessType.setText(info.getDoctorSessType());
		holder.tv_feeSum.setText(info.getFeeSum() + "元");

		// Every state except these two gets green, including "待就诊" and the "待付款" rows that the
		// query screen creates from lock orders.
		if (!info.getRegisterState().equals("已过期") && !info.getRegisterState().equals("已就诊")) {
			holder.ll_backcolor.setBackgroundColor(context.getResources().getColor(R.color.green));
		} else {
			holder.ll_backcolor.setBackgroundColor(context.getResources().getColor(R.color.grey));
		}

		return convertView;
	}

}
