/*
 * Confirms a resend by starting ChatSmsSendTask for the activity with the failed message's send
 * time; the which button index is ignored.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;

final class SmsResendClickListener implements DialogInterface.OnClickListener {
	final SmsItemClickListener listener;
	private final SmsInfo smsInfo;

	SmsResendClickListener(SmsItemClickListener listener, SmsInfo smsInfo) {
		this.listener = listener;
		this.smsInfo = smsInfo;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new ChatSmsSendTask(listener.activity, smsInfo.getSmsTime()).execute();
	}
}
