package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;

/**
 * Blocks activity.friendId through the friend manager, then closes the dialog activity.
 */
final class FriendBlockClickListener implements android.view.View.OnClickListener {

	final FriendDialogActivity activity;
	
	FriendBlockClickListener(FriendDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		
		AppApplication.getInstance().getFriendManager().blockFriend(activity.friendId);
		activity.finish();
	}
}
