/*
 * Renders one row per GuidInfo in the list it is given, showing recLoc, guidCat and recLocSite. It
 * keeps the caller's list reference rather than a copy of its own, so rows the activity adds
 * appear after notifyDataSetChanged.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.GuidInfo;

import java.util.List;

public class GuideAdapter extends BaseAdapter {

	private List<GuidInfo> groupArray;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * A scratch holder reused across getView calls; it is valid only within one call.
	 */
	ViewHolder_SJ holder = null;


	public GuideAdapter(Context context, List<GuidInfo> groupArray) {
		super();
		this.context = context;
		this.groupArray = groupArray;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return groupArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
    
	private int selectItem = -1;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and tagged with its holder. Recycled rows read the holder
		// back from the tag, so findViewById is not repeated.
		if (convertView == null) {
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.list_item_guide, null);
			holder.tv_recLoc = (TextView) convertView.findViewById(R.id.tv_recLoc);
			holder.tv_guidCat = (TextView) convertView.findViewById(R.id.tv_guidCat);
			holder.tv_recLocSite = (TextView) convertView.findViewById(R.id.tv_recLocSite);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_SJ) convertView.getTag();
		}
		// Position is within groupArray.size(), the count reported by getCount.
		GuidInfo d = groupArray.get(position);
		holder.tv_recLoc.setText(d.recLoc);
		holder.tv_guidCat.setText(d.guidCat);
		holder.tv_recLocSite.setText(d.recLocSite);
		return convertView;
	}

	public class ViewHolder_SJ {
		public TextView tv_recLoc;
		public TextView tv_guidCat;
		public TextView tv_recLocSite;

	}

}
