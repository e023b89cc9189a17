/*
 * Dialog button handler that sets the activity's messageType back to text (T) and cancels the
 * dialog. The next SendMessageTask reads messageType in onPreExecute, so that send is built as a
 * text message.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.ExtMessage.SType;

final class SetTextTypeListener implements DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SetTextTypeListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.messageType = SType.T;
		dialog.cancel();
	}
}
