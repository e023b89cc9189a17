/*
 * Hides and then reshows the preview view on the UI thread, so its surface is destroyed and
 * created again.
 */
package com.ixnetix.streammedia.video;

import android.view.View;

final class SurfaceRefreshTask implements Runnable {
	
	private VideoCenter center;
	
	SurfaceRefreshTask(VideoCenter c) {
		this.center = c;
	}
	
	@Override
	public final void run() {
		this.center.surfaceView.setVisibility(View.GONE);
		this.center.surfaceView.setVisibility(View.VISIBLE);
	}
}
