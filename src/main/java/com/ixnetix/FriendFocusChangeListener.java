/*
 * On any focus change, gained or lost, closes the emoji grid and the send panel and resets the
 * face button to its closed background n160.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.R;

final class FriendFocusChangeListener implements View.OnFocusChangeListener {

	final SMSFriendActivity activity;
	
	FriendFocusChangeListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		activity.faceGrid.setVisibility(View.GONE);
		activity.sendPanel.setVisibility(View.GONE);
		activity.faceButton.setBackgroundResource(R.drawable.n160);
	}
	
}
