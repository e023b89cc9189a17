/*
 * Confirm callback for the delete-friend dialog: asks the friend service to delete the friend
 * keyed by getProvince(), and touches neither the local database nor the adapter.
 */
package com.ixnetix.pocketlife.view.adapter;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ProfileInfo;
import com.fenravel.NoArgCallback;

final class DeleteConfirmListener implements NoArgCallback {
	final ContactActionListener owner;
	
	private final ProfileInfo friend;
	
	DeleteConfirmListener(ContactActionListener owner, ProfileInfo friend) {
		this.owner = owner;
		this.friend = friend;
	}
	
	@Override
	public final void onComplete() {
		AppApplication.getInstance().getFriendService().deleteFriend(this.friend.getProvince());
	}
}
