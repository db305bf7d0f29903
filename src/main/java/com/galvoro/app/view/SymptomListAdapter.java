/*
 * Binds Symptom names to single-line rows for BodyPartListActivity and highlights the row whose
 * index was last given to setSelectItem with a different background. Rows are recycled through a
 * holder kept in the view's tag. Every call sets the row's background, so a recycled view never
 * keeps an old highlight.
 */
package com.galvoro.app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;

import com.galvoro.app.entity.Symptom;

import java.util.List;

public class SymptomListAdapter extends BaseAdapter {
	private BodyPartListActivity context;
	private List<Symptom> mListData;

	private LayoutInflater mInflater;
	ViewHolder_SJ holder = null;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called. The list
	 * must be redrawn for a new index to show.
	 */
	private int mIndexSel = -1;

	public SymptomListAdapter(BodyPartListActivity bodyPartListActivity, List<Symptom> mListSymptom) {
		this.context = bodyPartListActivity;
		mListData = mListSymptom;
		mInflater = LayoutInflater.from(context);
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

	public class ViewHolder_SJ {
		public TextView tv_label;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_one_row_item, null);

			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		Symptom p = mListData.get(position);
		holder.tv_label.setText(p.name);
		// Both branches set a background, so a reused row that was highlighted before is reset
		// when it shows another position.
		if (position == mIndexSel) {
			convertView.setBackgroundResource(R.drawable.list_mid2_1);
		} else {
			convertView.setBackgroundResource(R.xml.list_mid_2);
		}
		return convertView;
	}

}
