package com.ixnetix;

import android.content.DialogInterface;

import com.ixnetix.pocketlife.model.SmsInfo;

final class VideoDownloadConfirmListener implements
		DialogInterface.OnClickListener {
	final SmsItemClickListener itemClickListener;
	private final SmsInfo localSmsInfo;

	private final String smsContext2;
	private final int paramInt;

	VideoDownloadConfirmListener(SmsItemClickListener paramSmsItemClickListener,
			String smsContext2,
			int paramInt,
			SmsInfo paramSmsInfo) {
		this.itemClickListener = paramSmsItemClickListener;
		this.smsContext2 = smsContext2;
		this.paramInt = paramInt;
		this.localSmsInfo = paramSmsInfo;
	}

	/**
	 * Starts DownloadVideoTask with the row position from the click. The dialog's own button index
	 * is ignored.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		new DownloadVideoTask(this, smsContext2, this.paramInt, localSmsInfo).execute(
				new Void[0]);
	}
}
