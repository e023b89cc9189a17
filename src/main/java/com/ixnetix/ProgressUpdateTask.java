/*
 * Timer task that, while the player exists and is playing, sends its current position to the
 * progress handler in a Bundle under "position".
 */
package com.ixnetix;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * 更新进度条任务
 */
final class ProgressUpdateTask extends TimerTask {
	private final SMSPlayLiveActivity owner;

	ProgressUpdateTask(SMSPlayLiveActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			// A paused or stopped player sends nothing, so the seek bar stays where it is until
			// playback resumes.
			if ((owner.player != null) && (owner.player.isPlaying())) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("position", owner.player.getCurrentPosition());
				msg.setData(data);

				owner.progressHandler.sendMessage(msg);
				System.out.println(data.getInt("position"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
