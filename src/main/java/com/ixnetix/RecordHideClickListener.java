/*
 * Hides the audio screen's help overlay when it is tapped. ImageView.GONE is the same View.GONE
 * constant used by every view.
 */
package com.ixnetix;

import android.view.View;
import android.widget.ImageView;

final class RecordHideClickListener implements View.OnClickListener {
	final SMSFriendContentRecordActivity activity;
	
	RecordHideClickListener(SMSFriendContentRecordActivity smsfriendcontentrecordactivity) {
		super();
		this.activity = smsfriendcontentrecordactivity;
	}
	
	
	@Override
	public final void onClick(View view) {
		activity.helpLayout.setVisibility(ImageView.GONE);
	}
}
