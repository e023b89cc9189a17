package com.ixnetix;

import android.view.View;

import com.ixnetix.pocketlife.utils.Mp3Player;
import com.ixnetix.pocketlife.service.ExtMessageSender;

final class CallHangupClickListener implements View.OnClickListener {
	final PhoneCallActivity activity;
	
	CallHangupClickListener(PhoneCallActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View view) {
		this.activity.vibrate();
		this.activity.hangUpButton.setTag("yes");
        long elapsedTime = 0;
        // The timer is stopped first so the elapsed time read below stops growing.
        this.activity.timerView.stop();
        Mp3Player
        		.stopService(this.activity);
        // Unless the peer reported busy, the hangup message is tried up to three times, stopping at
        // the first success.
        if (!this.activity.peerBusy) {
            for (int i = 0; i < 3; i++) {
                if (ExtMessageSender.sendAudioHangUp(this.activity.sipAddress)) {
                    break;
                }
            }
        }
        // Only a connected call closes its streams and reads a duration; otherwise the record is
        // saved with 0 seconds.
        if (this.activity.isConnected) {
            this.activity.peerStreamCenter.close();
            this.activity.myStreamCenter.close();
            elapsedTime = this.activity.timerView.getElapsedMillis();
        }
        PhoneCallActivity.saveCallRecord(
            this.activity, elapsedTime);
        this.activity.finish();
	}
}
