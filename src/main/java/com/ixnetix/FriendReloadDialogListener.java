/*
 * Whichever dialog button is clicked, this calls the friend screen's sendMessage; the which
 * argument is not checked.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class FriendReloadDialogListener implements DialogInterface.OnClickListener {
	final SMSFriendActivity activity;
	
	FriendReloadDialogListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.sendMessage();
	}
}
