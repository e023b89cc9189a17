/*
 * One-shot thread that posts a single what = 1 message to the activity's progress handler, which
 * answers it by pressing the play button in code.
 */
package com.ixnetix;

import android.os.Message;

/**
 * 发送切换播放状态的消息
 */
final class PlaybackCompletionThread extends Thread {
	private final SMSPlayLiveActivity owner;

	PlaybackCompletionThread(SMSPlayLiveActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		super.run();

		try {
			Message msg = new Message();
			msg.what = 1;
			owner.progressHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
