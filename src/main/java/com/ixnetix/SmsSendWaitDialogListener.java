package com.ixnetix;

import android.content.DialogInterface;
import android.widget.Toast;

final class SmsSendWaitDialogListener implements
		DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SmsSendWaitDialogListener(SMSContentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Confirms a multimedia send by showing a short waiting toast, then calling sendMessage.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(SMSContentActivity.appContext, "多媒体私信发送中，请稍候...", Toast.LENGTH_SHORT)
				.show();
		activity.sendMessage();
	}
}
