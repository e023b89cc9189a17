package com.ixnetix;

import android.content.DialogInterface;

final class ResendCancelClickListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener listener;

	ResendCancelClickListener(SmsItemClickListener paramSmsItemClickListener) {
		listener = paramSmsItemClickListener;
	}

	/**
	 * Declining a resend only closes the dialog, and the message stays unsent.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
