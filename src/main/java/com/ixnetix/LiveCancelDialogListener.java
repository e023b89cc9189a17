/*
 * Dialog button handler that only cancels the dialog. Recording state and the screen stay exactly
 * as they were.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class LiveCancelDialogListener implements DialogInterface.OnClickListener {
	final SMSFriendContentLiveActivity activity;
	
	LiveCancelDialogListener(SMSFriendContentLiveActivity smsfriendcontentliveactivity) {
		this.activity = smsfriendcontentliveactivity;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		dialoginterface.cancel();
	}
}
