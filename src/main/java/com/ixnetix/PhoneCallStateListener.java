/*
 * Incoming-call slider callback for PhoneCallActivity. Playback always stops first; then index 1
 * accepts the audio call, index 2 rejects it, and any other index does nothing more.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Mp3Player;
import com.fenravel.IndexCallback;

class PhoneCallStateListener implements IndexCallback {
    PhoneCallActivity activity;

    PhoneCallStateListener(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        // 停止播放内容
        Mp3Player.stopPlayer();
        if (index == 1) {
            // 接听
            activity.hangUpButton.setVisibility(View.VISIBLE);
            activity.touchUi.setVisibility(View.GONE);
            // Up to three accept sends carrying myRtmp; media and the call timer start only if one
            // succeeds, otherwise a toast appears and the activity stays open.
            boolean sendOk = false;
            for (int i = 0; i < 3; i++) {
                if (ExtMessageSender.sendAudioAccept(activity.sipAddress, activity.myRtmp)) {
                    sendOk = true;
                    break;
                }
            }
            if (sendOk) {
                activity.startCallMedia();
                activity.startCallTimer();
            } else {
                Toast.makeText(activity, "通话失败，请检查网络是否稳定", Toast.LENGTH_SHORT).show();
            }
        } else if (index == 2) {
            // 拒绝

            // 给对方发送一个取消通话的消息
            for (int i = 0; i < 3; i++) {
                if (ExtMessageSender.sendAudioRejectNotice(activity.sipAddress)) {
                    break;
                }
            }
            // 通话时间记录为 0
            activity.recordCallDuration(0l);
            // 活动完成
            activity.finish();
        }
    }

}
