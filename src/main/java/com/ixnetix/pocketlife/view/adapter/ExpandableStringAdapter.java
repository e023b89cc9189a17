/*
 * Feeds an ExpandableListView from a list of group titles and a parallel list of child string
 * lists, where the child list at index i belongs to group i. Each group and child row is a new
 * plain TextView built by createTextView, and convertView is never reused. Ids are just positions,
 * and hasStableIds reports false to match.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可伸缩列表Adapter
 *
 */
public final class ExpandableStringAdapter extends BaseExpandableListAdapter {
	private List<String> groups;
	private List<List<String>> children;
	private Activity activity;

	/**
	 * Builds a full-width row 64 pixels tall, with its text vertically centred and a 50-pixel left
	 * indent.
	 */
	private TextView createTextView(String text) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 64);
		TextView tv = new TextView(activity);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setPadding(50, 0, 0, 0);
		tv.setText(text);
		return tv;
	}

	public ExpandableStringAdapter(Activity activity, List<String> groups, ArrayList<List<String>> children) {
		this.activity = activity;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids only need to be unique within their group, so the child position is enough.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView textView = createTextView(children.get(groupPosition).get(
				childPosition));
		return textView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if children has no entry at groupPosition, so both lists must stay the same
		// length.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView textView = createTextView(groups.get(groupPosition));
		return textView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
