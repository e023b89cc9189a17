/*
 * Forwards a long press to onItemLongPressed with the row id and returns true, so the event is
 * consumed and no click follows it.
 */
package com.fenravel;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ShareListFragment fragment;

	ItemLongClickListener(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.fragment.onItemLongPressed(id);
		return true;
	}

}
