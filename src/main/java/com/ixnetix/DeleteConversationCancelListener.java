/*
 * Negative button of the single-conversation delete dialog; it just cancels the dialog, so nothing
 * is removed.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class DeleteConversationCancelListener implements DialogInterface.OnClickListener {
	private final SmsIndexItemLongClickListener owner;

	DeleteConversationCancelListener(SmsIndexItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
