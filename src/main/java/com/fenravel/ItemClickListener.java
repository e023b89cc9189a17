/*
 * Forwards a list tap to onItemClicked with the row id, which the fragment then uses as the
 * adapter position.
 */
package com.fenravel;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final ShareListFragment fragment;

	ItemClickListener(ShareListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.fragment.onItemClicked(id);
	}
}
