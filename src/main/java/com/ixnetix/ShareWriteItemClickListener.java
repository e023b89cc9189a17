/*
 * Inserts the face item tapped in the face grid into the write screen, then hides the grid.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class ShareWriteItemClickListener implements
		AdapterView.OnItemClickListener {

	final ShareWriteActivity activity;

	ShareWriteItemClickListener(ShareWriteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter item's string form must be an integer, which is passed to insertFace; a
		// non-numeric item throws NumberFormatException.
		activity
				.insertFace(Integer.parseInt(parent.getItemAtPosition(position)
						.toString()));
		// The grid is hidden only while some view in the activity has focus.
		if (activity.getCurrentFocus() != null)
			activity.faceGrid.setVisibility(View.GONE);
	}
}
