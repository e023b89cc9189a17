/*
 * Negative-button handler for the delete-all dialog; it cancels the dialog and changes no stored
 * or listed data.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class DeleteAllCancelListener2 implements DialogInterface.OnClickListener {
	final TribeAnnouncementActionListener owner;

	DeleteAllCancelListener2(TribeAnnouncementActionListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
