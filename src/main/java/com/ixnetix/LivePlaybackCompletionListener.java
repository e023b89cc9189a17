package com.ixnetix;

import android.media.MediaPlayer;

/**
 * When playback reaches the end, this makes the same stopPlayback call the play button uses while
 * playing.
 */
final class LivePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final SMSFriendContentLiveActivity activity;
	
	LivePlaybackCompletionListener(SMSFriendContentLiveActivity smsfriendcontentliveactivity) {
		super();
		this.activity = smsfriendcontentliveactivity;
	}
	
	
	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		SMSFriendContentLiveActivity.stopPlayback(activity);
	}
}
