/*
 * Ends the call when a broadcast reports the peer offline. It matches the intent's address against
 * the activity's peerNumber, plays the hang-up tone and vibrates, and reads the talk time and
 * closes both streams only if the call was connected. It then saves the call record, unregisters
 * through the activity and finishes it.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;

final class PeerOfflineReceiver extends BroadcastReceiver {
	final PhoneCallActivity activity;
	
	PeerOfflineReceiver(PhoneCallActivity activity) {
		this.activity = activity;
	}
	@Override
    public final void onReceive(final Context context, final Intent intent) {
        String address = intent.getStringExtra("address");
        // A missing isonline extra counts as offline.
        boolean isOnline = intent.getBooleanExtra("isonline", false);
        if(address.equals(this.activity.peerNumber) && !isOnline) {
            Toast.makeText(this.activity, "对方挂断电话", Toast.LENGTH_SHORT).show();
            Mp3Player.playResource(this.activity,
                    MP3Resource.CALL_PHONE_HANGUP_TONE, false);
            this.activity.vibrate();
            // Stays 0 for a call that never connected, so the saved record has zero duration.
            long elapsedTime = 0;
            if (this.activity.isConnected) {
                elapsedTime = this.activity.timerView.getElapsedMillis();
                this.activity.myStreamCenter.close();
                this.activity.peerStreamCenter.close();
            }
            PhoneCallActivity.saveCallRecord(
            		this.activity, elapsedTime);
            
            this.activity.unregisterHangupReceiver();
            this.activity.finish();
        }
    }
}
