/*
 * Receives progress callbacks from the HTTP download. It converts the byte counts to a percentage
 * with the base class's percent helper, then posts a runnable to the activity's UI thread for each
 * update.
 */
package com.ixnetix;

import android.widget.Button;

import com.ixnetix.pocketlife.utils.ProgressListener;

final class DownloadProgressListener2 extends ProgressListener {


	final DownloadApkThread owner;
	private final Button progressButton;
	private final String apkPath;

	DownloadProgressListener2(DownloadApkThread thread, Button button, String apkPath) {
		owner = thread;
		progressButton = button;
		this.apkPath = apkPath;
	}

	@Override
	public void onProgress(long downloaded, long total) {
		final int percent = percent(downloaded, total);
		// The owner.owner chain runs from the thread to its click listener and then to the update
		// activity.
		owner.owner.activity.runOnUiThread(new DownloadProgressRunnable(this, progressButton, percent, downloaded, total, apkPath));
	}
}
