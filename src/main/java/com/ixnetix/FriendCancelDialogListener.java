/*
 * Handles a dialog button: whichever button is pressed, it sets the friend screen's message type
 * back to text and cancels the dialog.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.ExtMessage.SType;

final class FriendCancelDialogListener implements DialogInterface.OnClickListener {
	final SMSFriendActivity activity;
	
	FriendCancelDialogListener( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.messageType = SType.T;
		dialog.cancel();
	}
}
