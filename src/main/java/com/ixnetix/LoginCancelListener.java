/*
 * Cancel action for LoginTask's failure dialog: it finishes the activity that started the task.
 */
package com.ixnetix;

import com.fenravel.CancelCallback;

final class LoginCancelListener implements CancelCallback {
	final LoginTask task;
	
	LoginCancelListener(LoginTask task) {
		this.task = task;
	}

	@Override
    public final void onCancel() {
        this.task.activity.finish();
    }
}
