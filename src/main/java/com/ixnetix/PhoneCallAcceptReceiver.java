/*
 * Reacts to an accept broadcast for a PhoneCallActivity call. It filters by session, peer number
 * and type, stores the contactRtmp extra in peerRtmp, and moves the activity from dialing to an
 * active call. The order matters: the dialing timer, tone and ringing are stopped and dialing
 * state cleared before media starts, then the call is marked connected and the call timer begins.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.Mp3Player;

class PhoneCallAcceptReceiver extends BroadcastReceiver {

    PhoneCallActivity activity;

    PhoneCallAcceptReceiver(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        Logger.debug(PhoneCallActivity.class.getSimpleName(), "接收到接通广播");
        final String number = i.getStringExtra("number");
        final String type = i.getStringExtra("type");
        final String sessionId = i.getStringExtra("sessionId");

        // Broadcasts whose sessionId is not the current session are dropped before anything in the
        // activity is touched.
        if (!AppApplication.getInstance().isCurrentSession(sessionId)) {
            return;
        }
        // 收到加入的确认后，就可以开始通话了。
        if (number.equals(activity.peerNumber) && ExtMessage.SType.A.toString().equals(type)) {
            activity.peerRtmp = i.getStringExtra("contactRtmp");
            Logger.debug(PhoneCallActivity.class.getSimpleName(), "当前通话的好友发送了一个接听音频的请求");
            // A missing or empty contactRtmp leaves the activity still dialing, with peerRtmp
            // already overwritten by that value and all timers untouched.
            if (activity.peerRtmp == null || "".equals(activity.peerRtmp)) {
                return;
            }
            activity.timerView.stop();
            Mp3Player.stopService(activity);
            activity.stopRinging();
            activity.clearDialingState();
            activity.startCallMedia();
            activity.onCallConnected();
            activity.startCallTimer();
        }
    }
}
