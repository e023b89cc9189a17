package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;

/**
 * Accepts activity.friendId through the message binder, then closes the dialog activity.
 */
final class FriendAcceptClickListener implements android.view.View.OnClickListener {

	final FriendDialogActivity activity;

	FriendAcceptClickListener(FriendDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AppApplication.getInstance().getMessageBinder().acceptFriend(activity.friendId);
		activity.finish();
	}
}
