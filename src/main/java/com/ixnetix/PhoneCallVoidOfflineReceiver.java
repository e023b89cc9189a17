/*
 * Ends a PhoneCallVoidActivity call when a broadcast reports the peer offline. It shows the
 * hang-up toast, plays the hang-up tone and vibrates. If connected, it closes both streams and
 * takes the elapsed time; it then records the duration, unregisters the hang-up receiver and
 * finishes. Unlike the hang-up receiver, it reads "address" and "isonline" and makes no session
 * check.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;

class PhoneCallVoidOfflineReceiver extends BroadcastReceiver {
    PhoneCallVoidActivity activity;
    
    PhoneCallVoidOfflineReceiver(PhoneCallVoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        final String address = i.getStringExtra("address");
        // A missing isonline extra defaults to false, so a matching address with no flag is
        // treated as offline.
        final boolean isonline = i.getBooleanExtra("isonline", false);
        if( address.equals(activity.peerNumber) && !isonline) {
            Toast.makeText(activity, "对方挂断电话", Toast.LENGTH_SHORT).show();
            // 播放挂断音乐
            Mp3Player.playResource(activity, MP3Resource.CALL_PHONE_HANGUP_TONE, false);
            // 震动
            activity.vibrate();
            long duration = 0l;
            // 停止流播放
            if(activity.isConnected) {
                duration = activity.timerView.getElapsedMillis();
                activity.peerStreamCenter.close();
                activity.myStreamCenter.close();
            }
            // 记录时间
            activity.recordCallDuration(duration);
            // 取消广播接收器
            activity.unregisterHangupReceiver();
            // 置活动结束
            activity.finish();
        }
    }
}
