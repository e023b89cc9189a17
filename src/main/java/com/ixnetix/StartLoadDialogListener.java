/*
 * Dialog button handler on the share detail screen that starts a DownloadTask for the captured
 * friendAddress, whichever button index was clicked.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class StartLoadDialogListener implements DialogInterface.OnClickListener {
	final ShareDetailActivity owner;
	private final String friendAddress;

	StartLoadDialogListener(ShareDetailActivity owner, String friendAddress) {
		this.owner = owner;
		this.friendAddress = friendAddress;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new DownloadTask(this, friendAddress).execute(new Void[0]);
	}
}
