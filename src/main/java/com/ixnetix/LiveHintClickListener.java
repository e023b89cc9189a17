/*
 * Hides the help overlay when it is tapped. GONE also releases the overlay's layout space, unlike
 * INVISIBLE.
 */
package com.ixnetix;

import android.view.View;
import android.widget.LinearLayout;

final class LiveHintClickListener implements View.OnClickListener {
	final SMSFriendContentLiveActivity activity;
	
	LiveHintClickListener(SMSFriendContentLiveActivity smsfriendcontentliveactivity) {
		this.activity = smsfriendcontentliveactivity;
	}
	
	
	@Override
	public final void onClick(android.view.View view) {
		activity.helpLayout.setVisibility(LinearLayout.GONE);
	}
}
