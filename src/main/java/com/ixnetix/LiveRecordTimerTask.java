/*
 * Runs on the Timer's background thread and only posts an empty Message to the activity's handler,
 * so the tick is handled on that handler's looper thread.
 */
package com.ixnetix;

import android.os.Message;

import java.util.TimerTask;

final class LiveRecordTimerTask extends TimerTask {
	final SMSFriendContentLiveActivity activity;
	
	LiveRecordTimerTask(SMSFriendContentLiveActivity smsfriendcontentliveactivity) {
		super();
		this.activity = smsfriendcontentliveactivity;
	}
	
	
	@Override
	public final void run() {
		Message message = new Message();
		activity.handler.sendMessage(message);
	}
}
