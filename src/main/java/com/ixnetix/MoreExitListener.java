/*
 * Same exit as MainExitListener, but held by MainMoreActivity: the application shuts down first,
 * then System.exit(0) ends the process.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.AppApplication;
import com.fenravel.NoArgCallback;

final class MoreExitListener implements NoArgCallback {
	final MainMoreActivity activity;
	
	MoreExitListener(MainMoreActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onComplete() {
        AppApplication.getInstance().shutdown();
        System.exit(0);
    }
}
