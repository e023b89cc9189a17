/*
 * Negative-button handler of the delete prompt; it just cancels the dialog and leaves the
 * announcement in place.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final TribeAnnouncementContentClickListener parent;

	CancelDialogListener(TribeAnnouncementContentClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
