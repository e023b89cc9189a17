/*
 * Counts the timer ticks posted by LiveRecordTimerTask on the handler's thread. When the count
 * reaches two while recording, it resets the count, stops the recording and shows a time-limit
 * toast.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LiveRecordHandler extends Handler {
	final SMSFriendContentLiveActivity activity;
	
	LiveRecordHandler(SMSFriendContentLiveActivity smsfriendcontentliveactivity) {
		super();
		this.activity = smsfriendcontentliveactivity;
	}
	
	
	@Override
	public final void handleMessage(Message message) {
		activity.count++;
		if (activity.recording && activity.count == 2) {
			activity.count = 0;
			activity.stopRecording();
			Toast.makeText(activity.context, "录制限时2分钟", Toast.LENGTH_SHORT).show();
		}
	}
}
