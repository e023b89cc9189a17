/*
 * Moves the seek bar and the elapsed-time label to the "position" value carried by each message.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;

/**
 * UI线程中处理进度条
 */
final class PlaybackProgressHandler extends Handler {
	private final SMSPlayLiveActivity owner;

	PlaybackProgressHandler(SMSPlayLiveActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		int postion = msg.getData().getInt("position");
		owner.seekBar.setProgress(postion);
		owner.elapsedText.setText(owner.formatTime(msg.getData().getInt(
				"position")));
		// A message with no bundle reads position 0; what = 1 also toggles playback through the
		// click listener, as if the play button were pressed.
		if (msg.what == 1)
			owner.clickListener.onClick(owner.playButton);
	}
}
