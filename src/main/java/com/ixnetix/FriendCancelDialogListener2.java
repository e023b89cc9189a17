/*
 * Whichever dialog button is pressed, the friend screen's message type returns to text and the
 * dialog is then cancelled so it closes.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.ExtMessage.SType;

final class FriendCancelDialogListener2 implements DialogInterface.OnClickListener {
	final SMSFriendActivity activity;
	
	FriendCancelDialogListener2( final SMSFriendActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.messageType = SType.T;
		dialog.cancel();
	}
}
