package com.ixnetix;

import android.view.View;
import android.widget.Toast;

final class PhotoTakeClickListener implements View.OnClickListener {
	final SMSFriendContentPhoneActivity activity;
	
	PhotoTakeClickListener(SMSFriendContentPhoneActivity smsfriendcontentphoneactivitytakepictures) {
		super();
		this.activity = smsfriendcontentphoneactivitytakepictures;
	}
	
	
	@Override
	public final void onClick(View view) {
		// Only the JPEG callback is passed; the shutter and raw callbacks are null, so the image
		// arrives in jpegCallback.
		Toast.makeText(activity, "拍照", Toast.LENGTH_SHORT).show();
		if (activity.camera == null) {
			return;
		}
		/** 拍照 */
		activity.camera.takePicture(null, null, activity.jpegCallback);
	}
}
