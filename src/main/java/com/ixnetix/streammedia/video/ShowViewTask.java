/*
 * Makes the given camera preview view visible; encH264Video runs it on the UI thread.
 */
package com.ixnetix.streammedia.video;

import android.view.SurfaceView;
import android.view.View;

final class ShowViewTask implements Runnable {
	private final SurfaceView view;

	ShowViewTask(SurfaceView v) {
		this.view = v;
	}

	@Override
	public final void run() {
		this.view.setVisibility(View.VISIBLE);
	}
}
