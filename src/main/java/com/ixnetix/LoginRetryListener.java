/*
 * Retry action for LoginTask's failure dialog: it sends empty message 1 to the owning activity's
 * handler.
 */
package com.ixnetix;

import com.fenravel.NoArgCallback;

final class LoginRetryListener implements NoArgCallback {
	final LoginTask task;
	
	LoginRetryListener(LoginTask task) {
		this.task = task;
	}

	@Override
    public final void onComplete() {
    	this.task.activity.handler.sendEmptyMessage(1);
    }
}
