/*
 * Dialog button handler that finishes the ShareWriteActivity it holds, whichever button was
 * pressed.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class ShareWriteFinishListener implements
		DialogInterface.OnClickListener {

	final ShareWriteActivity activity;

	ShareWriteFinishListener(ShareWriteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();		
	}
}
