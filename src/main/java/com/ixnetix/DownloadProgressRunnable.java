/*
 * Runs on the UI thread for one progress update and shows the percentage on the button. Once the
 * downloaded count equals the total, it opens the saved package with the system package installer
 * and finishes the update activity.
 */
package com.ixnetix;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import java.io.File;

final class DownloadProgressRunnable implements Runnable {

	final DownloadProgressListener2 owner;
	private final Button progressButton;

	private final int percent;
	private final long downloaded;
	private final long total;
	private final String apkPath;

	DownloadProgressRunnable(DownloadProgressListener2 listener, Button button, int progress, long done, long size, String apkPath) {
		owner = listener;
		progressButton = button;
		percent = progress;
		downloaded = done;
		total = size;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {

		progressButton.setText("正在下载安装包..." + percent + "/100");
		// Completion is detected only by exact equality; for example, 2048 of 2048 bytes triggers
		// the install, but 2047 of 2048 only updates the text.
		if (downloaded == total) {
			Uri uri = Uri.fromFile(new File(apkPath));
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// setFlags replaces the flag added earlier, so the final flags are NEW_TASK plus
			// CLEAR_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.owner.owner.activity.startActivity(intent);
			owner.owner.owner.activity.finish();
		}
	}
}
