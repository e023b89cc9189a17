/*
 * When its dialog button is pressed, starts a DownloadFileTask for the stored URL, list position
 * and message. It passes itself so the task and its progress listener can reach the activity
 * through itemClickListener.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;

final class FileDownloadConfirmListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener itemClickListener;
	private final String remoteUrl;
	private final int position;
	private final SmsInfo smsInfo;

	FileDownloadConfirmListener(SmsItemClickListener itemClickListener, String remoteUrl, int position, SmsInfo smsInfo) {
		this.itemClickListener = itemClickListener;
		this.remoteUrl = remoteUrl;
		this.position = position;
		this.smsInfo = smsInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// A new task is built on each click because an AsyncTask can run only once.
		new DownloadFileTask(this, this.remoteUrl, this.position, this.smsInfo).execute(new Void[0]);
	}
}
