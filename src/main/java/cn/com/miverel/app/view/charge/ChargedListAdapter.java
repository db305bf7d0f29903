/*
 * Adapter for label and value rows. Each LabelValue becomes one listview_one_row_item row with its
 * label and content, and the content text takes the row's colour when one is set.
 */
package cn.com.miverel.app.view.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.LabelValue;

import java.util.List;

public class ChargedListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<LabelValue> listRows;
	/**
	 * Reused across getView calls; it holds only the holder of the row currently being bound.
	 */
	ViewHolder_Row holder = null;
	private int selectItem = -1; 

	public ChargedListAdapter(Context context,
			List<LabelValue> list) {
		this.context = context;
		listRows = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listRows.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item here, and id 0 below, for every position, so rows are reachable only
		// through the list the caller passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public void setSelectItem(int selectItem) {  
		this.selectItem = selectItem;  
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated; recycled rows get their holder back from the view tag.
		if (convertView == null) {
			holder = new ViewHolder_Row();
			convertView = mInflater.inflate(R.layout.listview_one_row_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_Row) convertView.getTag();
		}

		LabelValue row = listRows.get(position);
		holder.label.setText(row.getLabel());
		holder.content.setText(row.getValue());
		// The colour is applied only when the row provides one, as an int from the boxed value.
		if (row.getColor() != null) {
			holder.content.setTextColor(row.getColor().intValue());
		}

		return convertView;
	}

	public class ViewHolder_Row {
		public TextView label;
		public TextView content;
	}
}
