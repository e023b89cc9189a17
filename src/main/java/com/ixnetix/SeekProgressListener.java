/*
 * Seeks the video player when the user drags the seek bar; the touch start and stop callbacks do
 * nothing.
 */
package com.ixnetix;

import android.widget.SeekBar;

/**
 * 拖动事件
 */
final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
	private final SMSPlayLiveActivity owner;

	SeekProgressListener(SMSPlayLiveActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set by the progress handler arrives with fromUser false and is skipped.
		if (fromUser) {
			owner.player.seekTo(progress);
			owner.position = 0;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}
}
