/*
 * Click listener that hides the activity's helpView by setting it GONE, whatever view was clicked.
 */
package com.ixnetix;

import android.view.View;

final class HideViewClickListener2 implements View.OnClickListener {

	final TribeFriendActivity activity;

	HideViewClickListener2(TribeFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.helpView.setVisibility(View.GONE);
	}

}
