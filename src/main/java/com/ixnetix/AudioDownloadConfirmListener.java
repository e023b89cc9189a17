package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;

/**
 * Starts the audio download for one row after the user confirms it.
 */
final class AudioDownloadConfirmListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener listener;
	private final SmsInfo smsInfo;

	private final String audioUrl0;
	private final int position;

	AudioDownloadConfirmListener(SmsItemClickListener listener,
			String audioUrl0, int position, SmsInfo smsInfo) {
		this.listener = listener;
		this.audioUrl0 = audioUrl0;
		this.position = position;
		this.smsInfo = smsInfo;
	}

	/**
	 * this.position is the row position from the original click. The which parameter is
	 * the dialog button index and is ignored.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		new AudioDownloadTask(this, audioUrl0, this.position, smsInfo).execute(
				new Void[0]);
	}
}
