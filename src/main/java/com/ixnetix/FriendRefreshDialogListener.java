/*
 * Retries the send: any button on the dialog calls the friend screen's sendMessage, because the
 * button id is ignored.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class FriendRefreshDialogListener implements DialogInterface.OnClickListener {
	final SMSFriendActivity activity;
	
	FriendRefreshDialogListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.sendMessage();
	}
}
