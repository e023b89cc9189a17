package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;

/**
 * Rejects activity.friendId through the message binder, then closes the dialog activity.
 */
final class FriendBlockClickListener implements android.view.View.OnClickListener {

	final FriendDialogActivity activity;
	
	FriendBlockClickListener(FriendDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		
		AppApplication.getInstance().getMessageBinder().rejectFriend(activity.friendId);
		activity.finish();
	}
}
