/*
 * Runnable for the UI thread that hides the VideoCenter's play view and clears its keep-screen-on
 * flag.
 */
package com.ixnetix.streammedia.video;

import android.view.View;

/**
 * 在UI线程中隐藏播放视频控件
 */
final class PlayViewCloseTask implements Runnable {
	private VideoCenter center;

	PlayViewCloseTask(VideoCenter c) {
		this.center = c;
	}

	@Override
	public final void run() {
		this.center.playView.setVisibility(View.INVISIBLE);
		this.center.playView.setKeepScreenOn(false);
	}
}
