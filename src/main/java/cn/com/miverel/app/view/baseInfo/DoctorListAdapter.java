/*
 * Binds a list of Doctor records to rows of list_doct_item, showing name, title, department, a
 * photo decoded at reduced size from a local file path, and a week grid of morning and afternoon
 * cells marked from the doctor's visit note. getView reuses rows through the ViewHolder_SJ tag and
 * fills them from mData by position. The row whose position equals selectItem gets a different
 * background. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged. bm holds only the most recently decoded bitmap, which distoryBitmap
 * recycles.
 */
package cn.com.miverel.app.view.baseInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Doctor;
import cn.com.miverel.app.util.Validator;

import com.solsanix.core.util.ImageUtil;

import java.util.List;

public class DoctorListAdapter extends BaseAdapter {

	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it only means
	 * something during that call.
	 */
	ViewHolder_SJ holder = null;

	private LayoutInflater mInflater;

	private List<Doctor> mData;
	private String mDeptName;// 科室名称
	private Context context;
	private Bitmap bm = null;// 压缩后的bitmap

	public DoctorListAdapter(Context context, String deptName,
			List<Doctor> mData) {
		this.context = context;
		this.mData = mData;
		this.mInflater = LayoutInflater.from(context);
		this.mDeptName = deptName;
		distoryBitmap();
	}

	@Override
	public int getCount() {
		// mData must be non-null; an empty list yields zero rows.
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

	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called, and a new
	 * value only shows once the list redraws.
	 */
	private int selectItem = -1;

	public void setSelectItem(int item) {
		this.selectItem = item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a holder on the tag; later reuses of that row skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder_SJ();

			convertView = mInflater.inflate(R.layout.list_doct_item, null);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.tv_doctorTitle = (TextView) convertView
					.findViewById(R.id.tv_doctorTitle);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.s_per_picture);
			holder.ll_am = (LinearLayout) convertView.findViewById(R.id.ll_am);
			holder.ll_pm = (LinearLayout) convertView.findViewById(R.id.ll_pm);
			holder.tv_dept = (TextView) convertView.findViewById(R.id.tv_dept);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		Doctor doctor = mData.get(position);
		holder.userName.setText(doctor.doctorName);
		// getDepartment() must not return null for any doctor. A blank department name falls back to
		// the name passed to the constructor.
		if(!Validator.isBlank(doctor.getDepartment().departmentName)){
			holder.tv_dept.setText(doctor.getDepartment().departmentName);   
		}else{
			holder.tv_dept.setText(this.mDeptName);
		}
		// 出诊说明为空时也要清掉复用行上一位医生的格子
		deelWeek(holder.ll_am, holder.ll_pm,doctor.doctorNote);
		holder.tv_doctorTitle.setText(mData.get(position).doctorTitle);
		// A missing URL becomes an empty path. BitmapFactory.decodeFile returns null for a path it
		// cannot decode, and setImageBitmap(null) then clears any photo left on a reused row.
		String picPath = mData.get(position).doctorPicUrl == null ? ""
				: (mData.get(position).doctorPicUrl + "");
		
		try {
			// 获得图片的宽高
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the first decode reads only the image size into opts
			// and allocates no pixels. The sample size is then derived from that size with a
			// target of 128*128 = 16384 pixels, and the second decode loads the shrunk bitmap.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, opts);
			// 计算缩放比例
			opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 128 * 128);
			// 根据缩放比例读取文件，生成Bitmap
			opts.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(picPath, opts);

			holder.picture.setImageBitmap(bm);

		} catch (java.lang.OutOfMemoryError e) {
			bm = null;// 上一张图仍显示在别的行上, 不能回收
			Toast.makeText(context, " ", Toast.LENGTH_LONG).show();
		}

		// Every row gets a background here, so a reused row that was once selected is reset.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		} else {
			convertView.setBackgroundResource(R.xml.list_mid_2);
		}

		return convertView;
	}
	// 按出诊说明标记一周中上午/下午的出诊格子
	private void deelWeek(LinearLayout ll_am,LinearLayout ll_pm,String doctorRemark){    
		// Assumes ll_pm has at least as many children as ll_am, and at least seven TextView cells
		// for the day lookups below; clearing first matters because rows are recycled.
		for(int i=0;i<ll_am.getChildCount();i++){
			ll_am.getChildAt(i).setBackgroundResource(R.color.transparent);
			ll_pm.getChildAt(i).setBackgroundResource(R.color.transparent);
		}
		if(Validator.isBlank(doctorRemark)){return;}
		// Segments are split on ')' and each is matched by the first day name in this chain,
		// Monday to Sunday, so a segment naming two days marks only the earlier one. Example:
		// '周一上午)周二下午' gives '周一上午', marking morning cell 0, and '周二下午', marking afternoon cell 1.
		for(String s:doctorRemark.split("\\)")){
			if(s.indexOf("周一")>=0){
				this.setBackground((TextView)ll_am.getChildAt(0),(TextView)ll_pm.getChildAt(0),s);
			}else if(s.indexOf("周二")>=0){
				this.setBackground((TextView)ll_am.getChildAt(1),(TextView)ll_pm.getChildAt(1),s);
			}else if(s.indexOf("周三")>=0){
				this.setBackground((TextView)ll_am.getChildAt(2),(TextView)ll_pm.getChildAt(2),s);
			}else if(s.indexOf("周四")>=0){
				this.setBackground((TextView)ll_am.getChildAt(3),(TextView)ll_pm.getChildAt(3),s);
			}else if(s.indexOf("周五")>=0){
				this.setBackground((TextView)ll_am.getChildAt(4),(TextView)ll_pm.getChildAt(4),s);
			}else if(s.indexOf("周六")>=0){
				this.setBackground((TextView)ll_am.getChildAt(5),(TextView)ll_pm.getChildAt(5),s);
			}else if(s.indexOf("周日")>=0){
				this.setBackground((TextView)ll_am.getChildAt(6),(TextView)ll_pm.getChildAt(6),s);
			}
		}
	}
	private void setBackground(TextView am,TextView pm,String s){  
		if(Validator.isBlank(s)){return;}
		// The morning and afternoon checks are independent, so one segment can mark both cells.
		if(s.indexOf("上午")>=0||(s.indexOf("全天")>0)){
		     am.setBackgroundResource(R.drawable.bg_day);
		}
		if(s.indexOf("下午")>=0||(s.indexOf("全天")>0)){
			 pm.setBackgroundResource(R.drawable.bg_day);
		}
	}

	public class ViewHolder_SJ {
		public TextView userName;
		public TextView tv_doctorTitle;
		public TextView tv_dept;
		public ImageView picture;
		public LinearLayout ll_am;
		public LinearLayout ll_pm;
	}

	/**
	 * Recycles the last decoded bitmap, if any, and drops the reference; later getView calls
	 * decode fresh bitmaps.
	 */
	public void distoryBitmap() {
		if (bm != null) {// 回收前一次的内存空间
			bm.recycle();
		}
		bm = null;
	}
}
