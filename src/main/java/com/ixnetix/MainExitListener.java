/*
 * Completion callback that first shuts the application down through AppApplication, then ends the
 * whole process with System.exit(0).
 */
package com.ixnetix;

import com.ixnetix.pocketlife.AppApplication;
import com.fenravel.NoArgCallback;

final class MainExitListener implements NoArgCallback {
	final MainActivity activity;
	
	MainExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onComplete() {
        AppApplication.getInstance().shutdown();
        System.exit(0);
    }
}
