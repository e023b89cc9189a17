/*
 * Resets the video screen when the MediaPlayer finishes: the seek bar goes back to 0, ready is
 * cleared and the button shows the play icon again.
 */
package com.ixnetix;

import android.media.MediaPlayer;

import com.ixnetix.pocketlife.R;

// 播放完成事件监听
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	private final VideoControlClickListener owner;

	PlaybackCompletionListener(VideoControlClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		owner.owner.seekBar.setProgress(0);
		owner.owner.ready = false;
		owner.owner.playButton.setBackgroundResource(R.drawable.btn_play);
	}
}
