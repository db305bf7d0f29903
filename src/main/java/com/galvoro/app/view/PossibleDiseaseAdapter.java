/*
 * Feeds a list of DiseasePosible rows to a list view, numbering each row from 1 and expanding only
 * the row whose index was last given to setSelectItem. For each row it looks up the disease's id
 * in the supplied map. When a DiseaseContent with departments is found, it adds one tappable
 * department label per entry. Tapping a label opens DeptListActivity2 with that label's text and
 * finishes the host activity. The list and map are read by reference on every getView call, so the
 * caller's current contents are what get drawn.
 */
package com.galvoro.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.view.baseInfo.DeptListActivity2;

import com.galvoro.app.entity.DiseaseContent;
import com.galvoro.app.entity.DiseasePosible;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class PossibleDiseaseAdapter extends BaseAdapter {
	private Activity context;
	private List<DiseasePosible> mListData;
	private Map<String, DiseaseContent> map;

	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it only carries the current row's views during that one
	 * call.
	 */
	ViewHolder holder = null;
	/**
	 * Index of the expanded row. It starts at 0, so the first row is open until setSelectItem
	 * changes it. setSelectItem only stores the index, so the list must be redrawn before the
	 * change shows.
	 */
	private int mIndexSel = 0;

	public PossibleDiseaseAdapter(Activity act, List<DiseasePosible> list, Map<String, DiseaseContent> map) {
		context = act;
		mListData = list;
		this.map = map;
		mInflater = LayoutInflater.from(act);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setSelectItem(int index) {
		mIndexSel = index;
	}

	public class ViewHolder {
		public LinearLayout ll_desc;
		public TextView tv_desc;
		public TextView tv_icon;
		public TextView tv_name;
		public LinearLayout ll_dept;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_posible_disease, null);
			holder.ll_desc = (LinearLayout) convertView.findViewById(R.id.ll_desc);
			holder.ll_dept = (LinearLayout) convertView.findViewById(R.id.ll_dept);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_icon = (TextView) convertView.findViewById(R.id.tv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiseasePosible disease = mListData.get(position);
		holder.tv_desc.setText(disease.desc);
		holder.tv_name.setText(disease.name);
		holder.tv_icon.setBackgroundResource(R.drawable.icon_circle1);
		// Row numbers are 1-based: position 2 shows "3".
		holder.tv_icon.setText("" + (position + 1));
		if (position == mIndexSel) {
			holder.ll_desc.setVisibility(View.VISIBLE);
			holder.tv_icon.setBackgroundResource(R.drawable.icon_circle1);
		} else {
			holder.ll_desc.setVisibility(View.GONE);
			holder.tv_icon.setBackgroundResource(R.drawable.icon_circle0);
		}

		// A recycled row still holds the department labels of the row it showed before, so they
		// are removed before refilling; without this, labels would pile up across scrolls.
		holder.ll_dept.removeAllViews();
		DiseaseContent diseaseContent = map.get(disease.id);
		// A disease with no map entry, or with a null department list, gets no labels and returns
		// early. The rest of the row is already bound above.
		if (diseaseContent == null || diseaseContent.department == null) {
			return convertView;
		}
		for (String dept : diseaseContent.department) {
			LinearLayout ll = (LinearLayout) context.getLayoutInflater().inflate(R.layout.include_dept, null);
			final TextView tvDept = (TextView) ll.findViewById(R.id.tv_dept);
			tvDept.setText(dept);
			// The text is read from the label at click time, so the extra carries exactly the
			// department shown on the tapped label.
			tvDept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String deptName = tvDept.getText().toString();
					Intent i = new Intent(context, DeptListActivity2.class);
					i.putExtra("dept", deptName);
					context.startActivity(i);
					// finish removes the host activity, so going back from the department list
					// does not return to this screen.
					context.finish();
				}
			});
			holder.ll_dept.addView(ll);
		}
		return convertView;
	}

}
