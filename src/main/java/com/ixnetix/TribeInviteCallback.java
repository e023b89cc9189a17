/*
 * Refresh hook for the invite screen: it reloads the activity's friends first and notifies the
 * adapter second, so the list redraws from the new data.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.Refreshable;

final class TribeInviteCallback implements Refreshable {
	
	final TribeInviteActivity activity;
	
	TribeInviteCallback(TribeInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void refresh() {
		activity.loadFriends();
		activity.adapter.notifyDataSetChanged();
	}
}
