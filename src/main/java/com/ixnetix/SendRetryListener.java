/*
 * Dialog button handler that retries by calling the activity's sendMessage again. The dialog and
 * button index are ignored.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class SendRetryListener implements
		DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SendRetryListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.sendMessage();
	}
}
