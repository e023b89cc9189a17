/*
 * Dialog button that sets the activity's message type back to text, T, and then cancels the
 * dialog.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.ExtMessage;

final class SmsTypeResetClickListener implements
		DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SmsTypeResetClickListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.messageType = ExtMessage.SType.T;
		dialog.cancel();
	}
}
