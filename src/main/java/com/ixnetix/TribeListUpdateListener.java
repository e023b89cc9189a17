/*
 * Receives loaded tribe lists from whatever thread calls it and posts them to the UI thread, where
 * TribeListUpdateRunnable filters them and updates the adapters. runOnUiThread runs the task at
 * once when the caller is already on that thread.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.TribeInfo;

import java.util.List;

final class TribeListUpdateListener extends TribeDataListener {
	
	final TribeListActivity activity;
	
	TribeListUpdateListener(TribeListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onTribesLoaded(String type, String keywords, List<TribeInfo> tribes) {
		activity.runOnUiThread(new TribeListUpdateRunnable(this, tribes, type, keywords));
	}
}
