/*
 * Shows the PickerItem list in a PopupWindow through an inner adapter that reads the items field
 * on each call, so setItems only swaps the reference and notifies the adapter. init must run
 * before the window is shown, because it creates both the ListView and the adapter. If setItems
 * runs before init, it stores the list and skips the notify, because adapter is still null.
 */
package com.fenravel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A drop-down menu of PickerItems: each row shows the drawable whose resource id is item.id and
 * item.text. A tap passes the item to the ItemFilter and closes the menu.
 */
public final class PopupMenu extends PopupWindow {
	/**
	 * Read live by MenuAdapter; null shows an empty list.
	 */
	List<PickerItem> items;
	ItemFilter itemListener;
	private Activity activity;
	private BaseAdapter adapter;

	public PopupMenu(Activity activity, int width, List<PickerItem> items) {
		super(activity);
		this.activity = activity;
		this.items = items;
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Builds the list; call once before showing.
	 */
	public final void init() {
		ListView listView = new ListView(activity);
		adapter = new MenuAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		setContentView(listView);
		// A focusable popup takes focus from the activity, and with outside touches enabled a tap
		// outside it can dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
	}

	public final void setItemFilter(ItemFilter filter) {
		itemListener = filter;
	}

	public final void setItems(List<PickerItem> items) {
		this.items = items;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private final class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, not item ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row; only new rows get the fixed style, and every row then gets
			// its own text and icon.
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(activity);
				row.setTextColor(Color.WHITE);
				row.setTextSize(16);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(16, 12, 16, 12);
				row.setCompoundDrawablePadding(12);
			}
			PickerItem item = items.get(position);
			row.setText(item.text);
			// item.id is a drawable resource shown left of the text; the zeros leave the other
			// sides empty.
			row.setCompoundDrawablesWithIntrinsicBounds(item.id, 0, 0, 0);
			return row;
		}
	}
}
