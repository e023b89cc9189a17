/*
 * Shows the version check result on the UI thread by first hiding the checking area. It shows the
 * new version when the fetched code is higher than the installed one, and shows the download area
 * otherwise.
 */
package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.model.VersionModel;

final class ShowUpdateResultRunnable implements Runnable {
	

	final CheckUpdateThread owner;
	private final VersionModel version;
	private final int currentVersionCode;

	ShowUpdateResultRunnable(CheckUpdateThread thread, VersionModel model, int code) {
		owner = thread;
		version = model;
		currentVersionCode = code;
	}

	@Override
	public void run() {
		owner.activity.checkingArea.setVisibility(View.GONE);
		// A null fetch or an equal code, such as 12 against 12, falls to the else branch.
		if (version != null && version.getVersionCode() > currentVersionCode) {
			owner.activity.showVersion(version);
		} else {
			owner.activity.downloadArea.setVisibility(View.VISIBLE);
		}
	}
}
