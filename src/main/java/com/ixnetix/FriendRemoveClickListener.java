package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.AppApplication;

/**
 * Removes activity.friendId through the message binder, then closes the dialog activity.
 */
final class FriendRemoveClickListener implements android.view.View.OnClickListener {

	final FriendDialogActivity activity;
	
	FriendRemoveClickListener(FriendDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AppApplication.getInstance().getMessageBinder().deleteFriend(activity.friendId);
		activity.finish();
	}
}
