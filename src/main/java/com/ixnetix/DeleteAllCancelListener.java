/*
 * Negative button of the delete-all-messages confirmation dialog; it only cancels the dialog, so
 * no stored message is touched.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
	private final SmsIndexButtonListener owner;

	DeleteAllCancelListener(SmsIndexButtonListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
