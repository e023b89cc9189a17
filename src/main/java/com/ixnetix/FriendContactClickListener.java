/*
 * Inserts the emoji whose number is the clicked grid item's text into the friend screen's input,
 * so the item must parse as an int. The emoji grid closes only when some view holds focus.
 */
package com.ixnetix;

import android.view.View;
import android.widget.AdapterView;

final class FriendContactClickListener implements AdapterView.OnItemClickListener {
	final SMSFriendActivity activity;
	
	FriendContactClickListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.insertFace(Integer.parseInt(parent.getItemAtPosition(position).toString()));
		if(activity.getCurrentFocus() != null)
				activity.faceGrid.setVisibility(View.GONE);
	}
}
