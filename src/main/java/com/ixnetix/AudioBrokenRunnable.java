/*
 * Runs when the peer's audio stream stops. It shows a short toast and logs the event, then ends
 * the call by calling the activity's call-button click handler with the hang-up button as the
 * view.
 */
package com.ixnetix;

import android.widget.Toast;

import com.ixnetix.pocketlife.utils.Logger;

final class AudioBrokenRunnable implements Runnable {

	final PhoneStreamListener listener;
	
	AudioBrokenRunnable(PhoneStreamListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
        Toast.makeText(this.listener.activity, "音频已断开", Toast.LENGTH_SHORT)
                .show();
        Logger.debug("PhoneCallActivity", "监听到对方的音频流断开");
        this.listener.activity.onCallButtonClick.onClick(this.listener.activity.hangUpButton);
	}

}
