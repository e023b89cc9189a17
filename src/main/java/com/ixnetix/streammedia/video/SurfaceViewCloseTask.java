/*
 * Runnable for the UI thread that sets the VideoCenter's surface view to GONE, so it also gives up
 * its layout space.
 */
package com.ixnetix.streammedia.video;

import android.view.View;

/**
 * 在UI线程中隐藏相机预览界面，其surfaceDestroyed释放相机
 */
final class SurfaceViewCloseTask implements Runnable {
	private VideoCenter center;

	SurfaceViewCloseTask(VideoCenter c) {
		this.center = c;
	}

	@Override
	public final void run() {
		this.center.surfaceView.setVisibility(View.GONE);
	}
}
