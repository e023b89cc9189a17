/*
 * Negative button of the resend prompt in SmsItemClickListener: cancelling the dialog leaves the
 * failed message as it was.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class ResendCancelClickListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener listener;

	ResendCancelClickListener(SmsItemClickListener listener) {
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
