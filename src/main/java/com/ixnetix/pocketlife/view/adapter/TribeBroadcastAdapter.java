/*
 * Lists tribe broadcast messages, and each BroadcastItem picks its own row layout through
 * getLayoutId. Every row shows the item's name and message. getView builds a new LinearLayout
 * wrapper and inflates the item's layout into it on each call, ignoring convertView. Rows are for
 * display only: areAllItemsEnabled and isEnabled return false, so no row can be clicked or
 * selected.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.BroadcastItem;

import java.util.ArrayList;

public class TribeBroadcastAdapter extends BaseAdapter {
	private static final String TAG = TribeBroadcastAdapter.class.getSimpleName();
	
	private ArrayList<BroadcastItem> items;
	private Context context;

	public TribeBroadcastAdapter(Context context, ArrayList<BroadcastItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * IGNORE_ITEM_VIEW_TYPE stops the list from recycling these rows. That fits layouts that
	 * differ per item and a getView that never reuses convertView.
	 */
	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v(TAG, "getView>>>>>>>");
		BroadcastItem item = items.get(position);

		int res = item.getLayoutId();
		final LinearLayout layout = new LinearLayout(context);
		
		String serviceString = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater;
		inflater = (LayoutInflater) context.getSystemService(serviceString);
		// The chosen layout must contain the name and message TextViews under these ids, or the
		// setText calls below fail.
		inflater.inflate(res, layout, true);
		
		TextView author = (TextView) layout.findViewById(R.id.tribe_broadcast_list_name);
		author.setText(item.getName());

		TextView content = (TextView) layout.findViewById(R.id.tribe_broadcast_list_msg);
		content.setText(item.getMessage());
		
		return layout;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports not empty even when items has no entries.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

}
