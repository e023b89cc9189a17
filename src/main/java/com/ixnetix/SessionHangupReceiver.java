/*
 * Ends the call when a hang-up of type SType.A arrives for the current session from the peer's
 * number. It plays the hang-up tone, and reads the talk time and closes both streams only if the
 * call was connected. It then saves the call record, stops the player for an unconnected type-2
 * call, unregisters through the activity and finishes.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;

final class SessionHangupReceiver extends BroadcastReceiver {
	final PhoneCallActivity activity;
	
	SessionHangupReceiver(PhoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onReceive(final Context context, final Intent intent) {
        String number = intent.getStringExtra("number");
        String type = intent.getStringExtra("type");
        String sessionId = intent.getStringExtra("sessionId");
        // All three checks must pass. A broadcast with another session id, another number or
        // another type is ignored.
        if(AppApplication.getInstance().isCurrentSession(sessionId) && number.equals(this.activity.peerNumber)
                && SType.A.toString().equals(type)) {
            Toast.makeText(this.activity, "对方挂断电话", Toast.LENGTH_SHORT).show();
            Mp3Player.playResource(this.activity,
                    MP3Resource.CALL_PHONE_HANGUP_TONE, false);
            long elapsedTime = 0;
            if (this.activity.isConnected) {
                elapsedTime = this.activity.timerView.getElapsedMillis();
                this.activity.peerStreamCenter.close();
                this.activity.myStreamCenter.close();
            }
            PhoneCallActivity.saveCallRecord(
            		this.activity, elapsedTime);

            // Only callType 2 calls that never connected reach stopPlayer; other calls leave
            // playback as it is.
            if (this.activity.callType == 2
                    && !this.activity.isConnected) {
                Mp3Player.stopPlayer();
            }
            
            this.activity.unregisterHangupReceiver();
            this.activity.finish();
        }
    }
}
