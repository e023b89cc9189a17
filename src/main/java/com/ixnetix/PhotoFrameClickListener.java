/*
 * Opens the frame picker from the photo screen. It starts BigHeadPasteActivity with type 1 under
 * request code 1024, the same call the video screen's frame button makes.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class PhotoFrameClickListener implements View.OnClickListener {
	final SMSFriendContentPhoneActivity activity;
	
	PhotoFrameClickListener(SMSFriendContentPhoneActivity smsfriendcontentphoneactivityframe) {
		super();
		activity = smsfriendcontentphoneactivityframe;
	}
	
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, BigHeadPasteActivity.class);
		intent.putExtra("type", 1);
		activity.startActivityForResult(intent, 1024);
		Toast.makeText(activity, "魔法相框", Toast.LENGTH_SHORT).show();
	}
}
