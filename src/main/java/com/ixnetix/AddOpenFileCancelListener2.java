package com.ixnetix;

import android.content.DialogInterface;

final class AddOpenFileCancelListener2 implements DialogInterface.OnClickListener {
	final AddOpenFileActivity activity;

	AddOpenFileCancelListener2(AddOpenFileActivity paramAddOpenFileActivity) {
		activity = paramAddOpenFileActivity;
	}

	/**
	 * Dismisses the dialog without changing any activity state.
	 */
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.cancel();
	}
}
