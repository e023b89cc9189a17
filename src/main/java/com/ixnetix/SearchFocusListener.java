/*
 * On any focus change, gained or lost, hides the face grid and send panel and resets the face
 * button's background.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.R;

final class SearchFocusListener implements View.OnFocusChangeListener {

	final TribeFriendActivity activity;

	SearchFocusListener(TribeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.faceGrid.setVisibility(View.GONE);
		activity.sendPanel.setVisibility(View.GONE);
		activity.faceButton.setBackgroundResource(R.drawable.n160);
	}
}
