package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;

/**
 * Starts the audio download for one row after the user confirms it.
 */
final class AudioDownloadConfirmListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener listener;
	private final SmsInfo localSmsInfo;

	private final String audioUrl0;
	private final int paramInt;

	AudioDownloadConfirmListener(SmsItemClickListener paramSmsItemClickListener,
			String audioUrl0, int paramInt, SmsInfo paramSmsInfo) {
		this.listener = paramSmsItemClickListener;
		this.audioUrl0 = audioUrl0;
		this.paramInt = paramInt;
		this.localSmsInfo = paramSmsInfo;
	}

	/**
	 * this.paramInt is the row position from the original click. The parameter of the same name is
	 * the dialog button index and is ignored.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		new AudioDownloadTask(this, audioUrl0, this.paramInt, localSmsInfo).execute(
				new Void[0]);
	}
}
