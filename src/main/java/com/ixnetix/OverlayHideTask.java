/*
 * Hides the directory's letter overlay when run; the letter and scroll listeners repost it on the
 * shared handler with a delay.
 */
package com.ixnetix;

import android.view.View;

public final class OverlayHideTask implements Runnable {
	final PhoneDirectoryFragment fragment;

	public OverlayHideTask(PhoneDirectoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		PhoneDirectoryActivity.overlayText.setVisibility(View.GONE);
	}

}
