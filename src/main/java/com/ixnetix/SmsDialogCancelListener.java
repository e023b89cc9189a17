/*
 * Cancels the dialog when its button is pressed, without touching the activity.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class SmsDialogCancelListener implements DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SmsDialogCancelListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
