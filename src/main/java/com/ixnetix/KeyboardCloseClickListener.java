package com.ixnetix;

import android.view.View;

final class KeyboardCloseClickListener implements View.OnClickListener {
	final PhoneKeyboardActivity activity;

	KeyboardCloseClickListener(PhoneKeyboardActivity paramPhoneKeyboardActivity) {
		activity = paramPhoneKeyboardActivity;
	}

	/**
	 * Closing the keypad simply finishes the hosting activity.
	 */
	public final void onClick(View paramView) {
		activity.finish();
	}
}
