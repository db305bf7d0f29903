/*
 * Binds a list of label/value rows to a two-TextView row layout for a ListView, reusing inflated
 * rows through a holder stored in each row view's tag. The list is kept by reference, so its
 * current size at each getCount call decides how many rows show. getItem and getItemId return null
 * and 0 for every position, so callers get row data from their own list.
 */
package cn.com.miverel.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.LabelValue;

import java.util.List;

public class OneRowListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// xml布局加载器
	private List<LabelValue> listRows;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row most recently
	 * bound.
	 */
	ViewHolder_Row holder = null;

	public OneRowListAdapter(Context context, List<LabelValue> listRows) {
		this.context = context;
		this.listRows = listRows;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listRows.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	private int selectItem = -1;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; otherwise its TextViews come
		// from the holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder_Row();
			convertView = mInflater.inflate(R.layout.listview_one_row_item,
					null);

			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_Row) convertView.getTag();
		}
		LabelValue lv = listRows.get(position);

		holder.label.setText(lv.getLabel());

		holder.content.setText(lv.getValue());
		// The color is set only when non-null, so a recycled row keeps the content color of
		// whatever item it showed before.
		if (lv.getColor() != null)
			holder.content.setTextColor(lv.getColor());

		// Any non-null textStyle turns on fake bold for the content text; a reused row drops it.
		holder.content.getPaint().setFakeBoldText(lv.textStyle != null);
		if (lv.textStyle != null) {
			holder.content.getPaint().setAntiAlias(true);
		}

		return convertView;
	}

	public class ViewHolder_Row {
		public TextView label;
		public TextView content;

	}

}
