/*
 * Cancel callback bound to the main activity; its onCancel takes no action.
 */
package com.ixnetix;

import com.fenravel.CancelCallback;

final class MainCancelListener implements CancelCallback {
	final MainActivity activity;
	
	MainCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}
}
