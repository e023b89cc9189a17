/*
 * Starts a camera autofocus on each tap of the preview view, passing no completion callback.
 */
package com.ixnetix.streammedia.video;

import android.view.View;

final class AutoFocusClickListener implements View.OnClickListener {
	private VideoCenter center;

	AutoFocusClickListener(VideoCenter c) {
		this.center = c;
	}

	@Override
	public final void onClick(View view) {
		this.center.camera.autoFocus(null);
	}
}
