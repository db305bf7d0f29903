/*
 * Timeline adapter for diagnoses: each row shows the diagnosis date split into year, month and
 * day, plus description, doctor and time. Views are looked up once per inflated row and kept in a
 * ViewHolder_SJ tag, so recycled rows only rebind text. The list is held by reference.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.Diagnosis;

import com.solsanix.core.util.DateUtil;

import java.util.List;

/**
 * 诊断信息时间轴列表适配器, 直接使用 DiagnosisActivity 的列表
 */
public class DiagnosisAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Diagnosis> mData;
	private DiagnosisActivity context;

	/**
	 * Holds the holder of the row most recently bound; getView assigns it before every use, so it
	 * carries nothing from one call to the next.
	 */
	ViewHolder_SJ holder = null;

	public DiagnosisAdapter(DiagnosisActivity context, List<Diagnosis> mListData) {
		this.context = context;
		this.mData = mListData;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_item_timeline_dianosis, null);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tv_diaDesc = (TextView) convertView.findViewById(R.id.tv_diaDesc);
			holder.tv_diaDoctor = (TextView) convertView.findViewById(R.id.tv_diaDoctor);
			holder.tv_diaTime = (TextView) convertView.findViewById(R.id.tv_diaTime);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById is not repeated.
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		// Every view is set on each bind, because a recycled row still shows the previous
		// diagnosis until it is overwritten.
		Diagnosis d = mData.get(position);
		// 诊断日期拆成年、月、日显示
		holder.tv_year.setText(DateUtil.getYear(d.diaDate));
		holder.tv_month.setText(DateUtil.getMonth(d.diaDate));
		holder.tv_day.setText(DateUtil.getDay(d.diaDate));
		holder.tv_diaDesc.setText(d.diaDesc);
		holder.tv_diaDoctor.setText(d.diaDoctor);
		holder.tv_diaTime.setText(d.diaTime);
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_year, tv_month, tv_day, tv_diaDesc, tv_diaDoctor, tv_diaTime;
	}
}
