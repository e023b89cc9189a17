/*
 * Click handler for the floating bar's close button; a click stops playback through the binder's
 * stopStream.
 */
package com.ixnetix.pocketlife.service;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final PlayServiceBinder binder;
CloseClickListener(PlayServiceBinder binder) {
	this.binder=binder;
}
	@Override
	public final void onClick(View v) {
		binder.stopStream();
	}
}
