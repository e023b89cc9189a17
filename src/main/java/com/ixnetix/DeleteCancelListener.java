/*
 * Negative-button handler for the single-announcement delete dialog; it only cancels the dialog
 * and leaves the list and database as they were.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final TribeAnnouncementLongClickListener owner;
	
	DeleteCancelListener(TribeAnnouncementLongClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
