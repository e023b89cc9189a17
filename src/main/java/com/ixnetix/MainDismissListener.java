/*
 * A second cancel callback for the main activity; onCancel is empty, so nothing follows.
 */
package com.ixnetix;

import com.fenravel.CancelCallback;

final class MainDismissListener implements CancelCallback {

	final MainActivity activity;
	
	MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}
}
