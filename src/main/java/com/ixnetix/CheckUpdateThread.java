/*
 * Fetches the latest version description on a background thread. It then posts a runnable to the
 * activity's UI thread, which compares that description with the installed version code and
 * updates the screen.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.VersionModel;
import com.ixnetix.pocketlife.utils.VersionChecker;

final class CheckUpdateThread extends Thread {
	

	final UpdateActivity activity;
	private final int currentVersionCode;

	CheckUpdateThread(UpdateActivity updateActivity, int code) {
		super();
		activity = updateActivity;
		currentVersionCode = code;
	}

	@Override
	public void run() {
		final VersionModel version = VersionChecker.fetchVersion();
		activity.runOnUiThread(new ShowUpdateResultRunnable(this, version, currentVersionCode));
	}
}
