/*
 * Passes playback events to the recording screen's handler: each volume level arrives as what = 2
 * with the level in arg1, and the end of the Speex file as what = 1.
 */
package com.ixnetix;

import android.os.Message;

import com.ixnetix.streammedia.StreamMediaCenterListener;

// 录音播放监听事件
final class RecordPlaybackListener implements StreamMediaCenterListener {
	private final RecordPlayToggleListener owner;

	RecordPlaybackListener(RecordPlayToggleListener owner) {
		this.owner = owner;
	}

	@Override
	public final void OnNetClose() {

	}

	@Override
	public final void OnAudioVolume(int volume) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = volume;
		owner.owner.handler.sendMessage(msg);
	}

	@Override
	public final void OnPlayStreamStop() {

	}

	@Override
	public final void OnPlaySpeexFileStop() {
		// 播放录音结束
		Message msg = new Message();
		msg.what = 1;
		owner.owner.handler.sendMessage(msg);
	}
}
