/*
 * Negative button of the audio download prompt: cancelling the dialog starts no download and
 * leaves the message as it was.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class AudioDownloadCancelListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener listener;

	AudioDownloadCancelListener(SmsItemClickListener listener) {
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
