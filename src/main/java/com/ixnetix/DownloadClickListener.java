/*
 * Starts the installer download when clicked. It hides the check and later buttons, shows the
 * download button that will carry the progress text, and launches a download thread.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Button;

final class DownloadClickListener implements View.OnClickListener {

	final UpdateActivity activity;
	private final Button checkButton;
	private final Button laterButton;
	private final Button downloadButton;

	DownloadClickListener(UpdateActivity updateActivity, Button check, Button later, Button download) {
		activity = updateActivity;
		checkButton = check;
		laterButton = later;
		downloadButton = download;
	}

	public void onClick(View v) {
		checkButton.setVisibility(View.GONE);
		laterButton.setVisibility(View.GONE);
		downloadButton.setVisibility(View.VISIBLE);
		// The thread reaches the activity through this listener's activity field.
		new DownloadApkThread(this, downloadButton).start();
	}

}
