/*
 * Confirms a video download from SmsItemClickListener's prompt by starting DownloadVideoTask with
 * the URL, row position and SmsInfo captured at the tap. The dialog button index passed to onClick
 * plays no part.
 */
package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;

final class VideoDownloadConfirmListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener itemClickListener;
	private final SmsInfo smsInfo;

	private final String smsContext2;
	private final int position;

	VideoDownloadConfirmListener(SmsItemClickListener itemClickListener,
			String smsContext2,
			int position,
			SmsInfo smsInfo) {
		this.itemClickListener = itemClickListener;
		this.smsContext2 = smsContext2;
		this.position = position;
		this.smsInfo = smsInfo;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new DownloadVideoTask(this, smsContext2, this.position, smsInfo).execute(
				new Void[0]);
	}
}
