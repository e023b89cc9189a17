/*
 * Hides the friend screen's help layout on click; nothing in this listener shows it again.
 */
package com.ixnetix;

import android.view.View;

final class FriendHidePanelClickListener implements View.OnClickListener {
	final SMSFriendActivity activity;
	
	FriendHidePanelClickListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.helpLayout.setVisibility( View.GONE );
	}
}
