/*
 * Expandable list adapter that draws groups and children from lists of maps. Each row view is
 * inflated once or reused, and bindView copies the map values named in a from array into the
 * TextViews whose ids sit at the same index of the to array. Rows are looked up by position in the
 * held lists, so the child list needs one inner list per group, and edits show after
 * notifyDataSetChanged.
 */
package com.solsanix.core.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 两级列表适配器, 参数同 SimpleExpandableListAdapter; 值可以是任意对象 (显示其 toString()).
 * 列表按引用保存, 修改后调用 notifyDataSetChanged 即可刷新.
 */
public class QQListAdapter extends BaseExpandableListAdapter {
	private List<? extends Map<String, ?>> mGroupData;
	private int mGroupLayout;
	/**
	 * from[i] names the map key shown in the view with id to[i].
	 */
	private String[] mGroupFrom;
	private int[] mGroupTo;
	private List<? extends List<? extends Map<String, ?>>> mChildData;
	private int mChildLayout;
	private String[] mChildFrom;
	private int[] mChildTo;
	private LayoutInflater mInflater;

	public QQListAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		mGroupData = groupData;
		mGroupLayout = groupLayout;
		mGroupFrom = groupFrom;
		mGroupTo = groupTo;
		mChildData = childData;
		mChildLayout = childLayout;
		mChildFrom = childFrom;
		mChildTo = childTo;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if mChildData has fewer inner lists than there are groups.
		return mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions only and hasStableIds is false, so the list does not track rows across
		// data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled convertView is rebound in full; a null map value writes an empty string, so
		// no old text is left behind.
		View v = convertView != null ? convertView : mInflater.inflate(mGroupLayout, parent, false);
		bindView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(mChildLayout, parent, false);
		bindView(v, mChildData.get(groupPosition).get(childPosition), mChildFrom, mChildTo);
		return v;
	}

	// 把 from 中各键的值显示到 to 中对应的 TextView
	private void bindView(View view, Map<String, ?> data, String[] from, int[] to) {
		// Loops over to, so from needs at least to.length entries; every to id must name a
		// TextView in the row layout, or the cast fails.
		for (int i = 0; i < to.length; i++) {
			TextView tv = (TextView) view.findViewById(to[i]);
			Object value = data.get(from[i]);
			tv.setText(value == null ? "" : value.toString());
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
