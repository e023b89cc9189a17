/*
 * Moves the activity's liveState between 1 and 2 as the chat input fills and empties. Typing into
 * an empty field moves state 1 to 2 and calls setSendButtonState(false). Clearing the field moves
 * state 2 back to 1 and calls setSendButtonState(true). Any other state, 0 included, is left
 * unchanged.
 */
package com.ixnetix;

import android.text.Editable;
import android.text.TextWatcher;

final class TribeChatInputWatcher implements TextWatcher {
	final TribeChatActivity activity;

	TribeChatInputWatcher(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			if (activity.liveState == 1) {
				activity.liveState = 2;
				activity.setSendButtonState(false);
			}

		} else if (activity.liveState == 2) {
			activity.liveState = 1;
			activity.setSendButtonState(true);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
