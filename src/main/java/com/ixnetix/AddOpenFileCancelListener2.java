/*
 * Cancels the dialog when its button is pressed; the activity reference and the button index play
 * no part.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class AddOpenFileCancelListener2 implements DialogInterface.OnClickListener {
	final AddOpenFileActivity activity;

	AddOpenFileCancelListener2(AddOpenFileActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
	}
}
