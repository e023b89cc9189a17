/*
 * Click handler that sets the live help panel to GONE, which hides it and also frees its layout
 * space.
 */
package com.ixnetix;

import android.view.View;

final class TribeChatHideListener implements
		View.OnClickListener {
	final TribeChatActivity activity;

	TribeChatHideListener(TribeChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.liveHelpLayout.setVisibility(View.GONE);
	}
}
