/*
 * Reports a click to the dialog's current call-type listener as type 3, doing nothing while none
 * is set.
 */
package com.fenravel;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
	final PhoneCallDialog dialog;

	 ChatClickListener(PhoneCallDialog dialog2) {
		this.dialog = dialog2;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.callTypeListener != null) {
			dialog.callTypeListener.onCallTypeSelected(3);
		}
	}
}
