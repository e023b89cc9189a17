/*
 * Handles the peer's hang-up broadcast during a PhoneCallVoidActivity call. After matching
 * session, peer number and ExtMessage.SType.V, it shows a toast and plays the hang-up tone. If
 * connected, it measures the duration and closes both streams. It then records the duration,
 * unregisters the hang-up receiver through the activity and finishes.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;

class PhoneCallVoidHangupReceiver extends BroadcastReceiver {
    PhoneCallVoidActivity activity;

    PhoneCallVoidHangupReceiver(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        final String number = i.getStringExtra("number");
        final String type = i.getStringExtra("type");
        final String sessionId = i.getStringExtra("sessionId");

        if (!AppApplication.getInstance().isCurrentSession(sessionId)) {
            return;
        }
        if (number.equals(activity.peerNumber) && ExtMessage.SType.V.toString().equals(type)) {
            Toast.makeText(activity, "对方挂断电话", Toast.LENGTH_SHORT).show();
            // 播放挂断音乐
            Mp3Player.playResource(activity, MP3Resource.CALL_PHONE_HANGUP_TONE, false);
            // Zero unless connected; for example, a call hung up while still ringing records 0.
            long duration = 0l;
            // 停止流播放
            if(activity.isConnected) {
                duration =  activity.timerView.getElapsedMillis();
                activity.myStreamCenter.close();
                activity.peerStreamCenter.close();
            }
            // 记录时间
            activity.recordCallDuration(duration);

            // When callType is 2 and the call never connected, the player is also stopped after
            // the hang-up tone was requested above.
            if (activity.callType == 2 && !activity.isConnected) {
                Mp3Player.stopPlayer();
            }

            activity.unregisterHangupReceiver();
            // 置活动结束
            activity.finish();
        }
    }
}
