/*
 * Confirm button of the exit dialog: stops recording through the activity, then closes the screen.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class LiveExitDialogListener implements DialogInterface.OnClickListener {
	final SMSFriendContentLiveActivity activity;
	
	LiveExitDialogListener(SMSFriendContentLiveActivity smsfriendcontentliveactivity) {
		this.activity = smsfriendcontentliveactivity;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// stopRecording is called before finish, while the activity is still running.
		activity.stopRecording();
		activity.finish();
	}
}
