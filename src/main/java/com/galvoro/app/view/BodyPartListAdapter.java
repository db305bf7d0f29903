/*
 * Renders body part names as list rows and highlights the row at mIndexSel with its own
 * background. Row views are recycled through a holder stored in each view's tag. The list
 * reference from the activity is kept without copying, so refilling it and calling
 * notifyDataSetChanged updates the rows. getItem and getItemId return placeholders, and callers
 * read the activity's list by position instead.
 */
package com.galvoro.app.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.galvoro.app.entity.BodyPart;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class BodyPartListAdapter extends BaseAdapter {
	private List<BodyPart> mData;
	private LayoutInflater mInflater;
	/**
	 * Index of the highlighted row. It starts at 0, matching the first part the activity loads
	 * symptoms for.
	 */
	private int mIndexSel = 0;

	BodyPartListAdapter.ViewHolder_SJ holder = null;
	private BodyPartListActivity context;

	public BodyPartListAdapter(BodyPartListActivity bodyPartListActivity, List<BodyPart> mListData) {
		context = bodyPartListActivity;
		mData = mListData;
		mInflater = LayoutInflater.from(bodyPartListActivity);
	}

	public int getCount() {
		return mData.size();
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

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_one_row_item, null);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(holder); // 对象和该行的view关联起来
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}

		BodyPart b = mData.get(position);
		holder.tv_label.setText(b.name);
		// Both backgrounds are set on every call because a recycled row keeps the one it had
		// before.
		if (position == mIndexSel) {
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		} else {
			convertView.setBackgroundResource(R.xml.list_mid_2);
		}

		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_label;
	}

}
