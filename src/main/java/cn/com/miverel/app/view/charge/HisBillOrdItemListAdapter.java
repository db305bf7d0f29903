/*
 * Turns each BillOrdItem in the list shared with the activity into a row showing amount, price per
 * time, start date and time, and a title and second line split from the item description. Rows are
 * recycled through a holder kept as the view's tag. The count always follows the current size of
 * the shared list, so changes made by the owner appear after notifyDataSetChanged.
 */
package cn.com.miverel.app.view.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.BillOrdItem;

import java.util.List;

/**
 * 数据适配器 {@link BaseAdapter}
 * 
 */
public class HisBillOrdItemListAdapter extends BaseAdapter {
	private Context context;
	private List<BillOrdItem> mData;
	private LayoutInflater mInflater;
	/**
	 * Shared across getView calls and only meaningful within the call that last set it.
	 */
	ViewHolder_SJ holder = null;

	public HisBillOrdItemListAdapter(Context context, List<BillOrdItem> mListData) {
		this.context = context;
		this.mData = mListData;
		mInflater = LayoutInflater.from(context);
		distoryBitmap();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int item) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	private int selectItem = -1;

	public void setSelectItem(int item) {
		selectItem = item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup vg) {

		// Only a freshly inflated row looks up its views; the holder is stored as the tag so a
		// recycled row reuses them.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_his_bill_item, null);
			holder.tv_arcDesc1 = (TextView) convertView.findViewById(R.id.tv_arcDesc1);
			holder.tv_arcDesc2 = (TextView) convertView.findViewById(R.id.tv_arcDesc2);
			holder.tv_ordAmt = (TextView) convertView.findViewById(R.id.tv_ordAmt);
			holder.tv_ordPrice = (TextView) convertView.findViewById(R.id.tv_ordPrice);
			holder.tv_ordStartDate = (TextView) convertView.findViewById(R.id.tv_ordStartDate);
			holder.tv_ordStartTime = (TextView) convertView.findViewById(R.id.tv_ordStartTime);
			holder.iv_arcdesc1 = (ImageView) convertView.findViewById(R.id.iv_arcdesc1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		final BillOrdItem b = mData.get(position);
		try {
				holder.tv_ordAmt.setText("￥ "+b.ordAmt);
				holder.tv_ordPrice.setText(b.ordPrice+"/次");
				holder.tv_ordStartDate.setText(b.ordStartDate);
				holder.tv_ordStartTime.setText(b.ordStartTime);
				
				// For example "挂号费(X)" splits into "挂号" and "(X)": the title becomes "挂号费" with
				// the im_arcdesc1 icon, and the second line becomes "X" once the parentheses are
				// stripped. A description with no "费" gives one part and an empty second line.
				String[] arcDesc = b.arcDesc.split("费");
				String arcDesc1 = arcDesc[0];
				String ordDoctor = "";
                if(arcDesc.length >1){
                	ordDoctor = arcDesc[1];
				}
				//判断显示标题的图片
				 if(arcDesc1.contains("挂号")){
					 holder.iv_arcdesc1.setImageResource(R.drawable.im_arcdesc1);
				 }else{
					 holder.iv_arcdesc1.setImageResource(R.drawable.im_arcdesc2);
				 }
				
				 holder.tv_arcDesc1.setText(arcDesc1+"费");
				 // The parentheses are escaped because replaceAll takes a regular expression.
				 ordDoctor = ordDoctor.replaceAll("\\(", "").replaceAll("\\)", "");
				 holder.tv_arcDesc2.setText(ordDoctor);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_arcDesc1,tv_arcDesc2,tv_ordAmt,tv_ordPrice,tv_ordDoctor,tv_ordStartDate,tv_ordStartTime;
		public ImageView iv_arcdesc1;
	}

	public void distoryBitmap() {

	}

}
