/*
 * Grid item listener that parses the clicked item's text as an integer, passes it to insertFace,
 * and hides faceGrid when the activity has a focused view.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class FriendSearchItemClickListener implements AdapterView.OnItemClickListener {

	final TribeFriendActivity activity;

	FriendSearchItemClickListener(TribeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.insertFace(Integer.parseInt(parent.getItemAtPosition(position).toString()));
		if (activity.getCurrentFocus()!=null) {
			activity.faceGrid.setVisibility(View.GONE);
		}
	}
}
