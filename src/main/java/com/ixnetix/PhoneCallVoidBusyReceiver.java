/*
 * Handles a busy broadcast for PhoneCallVoidActivity, matched on session, dialed peer and
 * ExtMessage.SType.V. It stops the dialing timer, call media and any running tone, plays the busy
 * tone and registers PhoneCallVoidBusyHangupAction, which later finishes the activity. Ringing and
 * dialing state are cleared here, but the activity stays open until that tone completes.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;

class PhoneCallVoidBusyReceiver extends BroadcastReceiver {
    
    PhoneCallVoidActivity activity;

    PhoneCallVoidBusyReceiver(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent i) {
        String number = i.getStringExtra("number");
        String type = i.getStringExtra("type");
        String sessionId = i.getStringExtra("sessionId");
        
        // Broadcasts for any other session are dropped.
        if (!AppApplication.getInstance().isCurrentSession(sessionId)) {
            return;
        }
        
        // 播放“对方忙”的声音
        if (number.equals(activity.peerNumber) && ExtMessage.SType.V.toString().equals(type)) {
            activity.timerView.stop();
            activity.stopCallMedia();
            Mp3Player.stopService(activity);
            Mp3Player.playResource(activity, MP3Resource.CALL_PHONE_BUSY_TONE, false);
            Mp3Player.register(activity, new PhoneCallVoidBusyHangupAction(this));
            activity.stopRinging();
            activity.clearDialingState();
        }
    }
}
