/*
 * Inserts the tapped emoticon. The grid item's string form is parsed as an int, so "12" gives
 * insertFace(12), and the grid is hidden only when some view holds focus.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class SmsFaceItemClickListener implements AdapterView.OnItemClickListener {
	final SMSContentActivity activity;

	SmsFaceItemClickListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		activity.insertFace(Integer.parseInt(parent.getItemAtPosition(
				position).toString()));
		if (activity.getCurrentFocus() != null)
			activity.faceGrid.setVisibility(View.GONE);
	}
}
