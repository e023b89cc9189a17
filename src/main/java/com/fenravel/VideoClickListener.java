/*
 * Reports a click to the dialog's current call-type listener as type 2, doing nothing while none
 * is set.
 */
package com.fenravel;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
	final PhoneCallDialog dialog;

	 VideoClickListener(PhoneCallDialog dialog2) {
		this.dialog = dialog2;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.callTypeListener != null) {
			dialog.callTypeListener.onCallTypeSelected(2);
		}
	}
}
