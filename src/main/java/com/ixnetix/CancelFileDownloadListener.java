package com.ixnetix;

import android.content.DialogInterface;

/**
 * Only cancels the dialog; no download is started.
 */
final class CancelFileDownloadListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener itemClickListener;

	CancelFileDownloadListener(SmsItemClickListener paramSmsItemClickListener) {
		this.itemClickListener = paramSmsItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.cancel();
	}
}
