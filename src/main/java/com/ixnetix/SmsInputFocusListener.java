/*
 * On any focus change of the input, gained or lost, hides the send panel and restores the face
 * button's n160 background.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.R;

final class SmsInputFocusListener implements View.OnFocusChangeListener {
	final SMSContentActivity activity;

	SmsInputFocusListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		activity.includeSendLayout.setVisibility(View.GONE);
		activity.faceButton.setBackgroundResource(R.drawable.n160);
	}
}
