package com.ixnetix;

import android.content.DialogInterface;

final class SmsDialogCancelListener implements DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SmsDialogCancelListener(SMSContentActivity paramSMSContentActivity) {
		activity = paramSMSContentActivity;
	}

	/**
	 * Cancels the dialog and leaves the SMS screen unchanged.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
