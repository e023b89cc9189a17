/*
 * Confirm button of the photo screen's exit dialog. It closes the activity at once and does not
 * call setResult itself.
 */
package com.ixnetix;

import android.content.DialogInterface;

final class PhotoExitDialogListener implements DialogInterface.OnClickListener {
	final SMSFriendContentPhoneActivity activity;
	
	PhotoExitDialogListener(SMSFriendContentPhoneActivity smsfriendcontentphoneactivity) {
		this.activity = smsfriendcontentphoneactivity;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.finish();
	}
}
