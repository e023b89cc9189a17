package com.ixnetix;

import android.content.DialogInterface;

final class SendRetryListener implements
		DialogInterface.OnClickListener {
	final SMSContentActivity activity;

	SendRetryListener(SMSContentActivity paramSMSContentActivity) {
		this.activity = paramSMSContentActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Any button index triggers a resend.
		activity.sendMessage();
	}
}
