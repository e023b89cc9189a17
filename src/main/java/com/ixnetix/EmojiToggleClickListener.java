/*
 * Click handler that toggles the emoji grid under the chat input and swaps the toggle button's
 * background between two drawables to match.
 */
package com.ixnetix;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnetix.pocketlife.R;

final class EmojiToggleClickListener implements View.OnClickListener {

	final TribeChatActivity activity;

	EmojiToggleClickListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.faceGrid.isShown()) {
			this.activity.faceGrid.setVisibility(View.GONE);
			this.activity.imageButton.setBackgroundResource(R.drawable.n160);
		} else {
			// The soft keyboard for the message field is hidden before the grid is shown, so the
			// two never open at the same time.
			InputMethodManager imm = (InputMethodManager) this.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.activity
					.messageEditText.getWindowToken(), 0);
			this.activity.faceGrid.setVisibility(View.VISIBLE);
			this.activity.imageButton.setBackgroundResource(R.drawable.n161);
		}
	}
}
