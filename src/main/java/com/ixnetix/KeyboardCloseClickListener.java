/*
 * Closes the phone keyboard screen by finishing its activity when the bound view is clicked.
 */
package com.ixnetix;

import android.view.View;

final class KeyboardCloseClickListener implements View.OnClickListener {
	final PhoneKeyboardActivity activity;

	KeyboardCloseClickListener(PhoneKeyboardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
