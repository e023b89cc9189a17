/*
 * Keeps expState and the send control in step with whether the message box has text. Typing moves
 * state 1 to 2 and disables sending, and clearing the box moves 2 back to 1 and enables it. Other
 * states are left alone.
 */
package com.ixnetix;

import android.text.Editable;
import android.text.TextWatcher;

//消息输入框的监听
final class InputWatcher implements TextWatcher {
	final TribeExpChatActivity activity;

	InputWatcher(TribeExpChatActivity activity) {
		this.activity = activity;
		
	}

	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			if (this.activity.expState == 1) {
				this.activity.expState = 2;
				this.activity.setSendEnabled(false);
			}
		} else {
			if (this.activity.expState == 2) {
				this.activity.expState = 1;
				this.activity.setSendEnabled(true);
			}
		}
	}
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
