/*
 * Stream listener for the recording screen: only volume updates matter, each sent to the activity
 * handler as what = 2 with the level in arg1.
 */
package com.ixnetix;

import android.os.Message;

import com.ixnetix.streammedia.StreamMediaCenterListener;

// 录音监听事件
final class RecordVolumeListener implements StreamMediaCenterListener {
	private final SMSFriendContentRecordActivity owner;

	RecordVolumeListener(SMSFriendContentRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void OnPlaySpeexFileStop() {

	}

	@Override
	public final void OnPlayStreamStop() {

	}

	@Override
	public final void OnNetClose() {

	}

	@Override
	public final void OnAudioVolume(int volume) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = volume;
		owner.handler.sendMessage(msg);
	}
}
