/*
 * Dialog button handler that only cancels the dialog it belongs to. It starts no download task.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class CancelVideoDownloadListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener itemClickListener;

	CancelVideoDownloadListener(SmsItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
	}
}
