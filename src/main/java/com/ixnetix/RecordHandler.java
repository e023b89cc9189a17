/*
 * Resets the audio-recording screen when a message with what equal to 1 arrives. It restores the
 * play and start button images, hides the animated indicator behind the static one, sets ready,
 * stops Speex playback and stops the chronometer. Other what values are ignored, and failures
 * during the reset are logged.
 */
package com.ixnetix;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixnetix.pocketlife.R;

final class RecordHandler extends Handler {
	
	final SMSFriendContentRecordActivity activity;
	
	RecordHandler(SMSFriendContentRecordActivity smsfriendcontentrecordactivity) {
		super();
		this.activity = smsfriendcontentrecordactivity;
	}
	
	
	@Override
	public final void handleMessage(
			Message message) {
		if (message.what == 1) {
			try {
				activity.playLayout.setBackgroundResource(R.drawable.n40);
				activity.playImage.setImageResource(R.drawable.n55);
				activity.startLayout.setBackgroundResource(R.drawable.n40_01);
				activity.startImage.setImageResource(R.drawable.n54);
				activity.recorderGif.setVisibility(ImageView.GONE);
				activity.recorderImage.setVisibility(ImageView.VISIBLE);
				activity.ready = true;
				activity.streamCenter.stopPlaySpeex();
				activity.recordTime.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
