/*
 * Completion callback that only finishes the main activity, without the application shutdown that
 * MainExitListener performs.
 */
package com.ixnetix;

import com.fenravel.NoArgCallback;

final class MainFinishListener implements NoArgCallback {

	final MainActivity activity;
	
	MainFinishListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		this.activity.finish();
	}
}
