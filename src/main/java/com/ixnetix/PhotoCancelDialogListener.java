/*
 * Dialog button handler for the photo screen that only cancels the dialog, leaving the screen and
 * any captured image as they are.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class PhotoCancelDialogListener implements DialogInterface.OnClickListener {
	final SMSFriendContentPhoneActivity activity;
	
	PhotoCancelDialogListener(SMSFriendContentPhoneActivity smsfriendcontentphoneactivity) {
		this.activity = smsfriendcontentphoneactivity;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		dialoginterface.cancel();
	}
}
