/*
 * Timer tick that ends an unanswered outgoing call in PhoneCallActivity. It cancels the no-answer
 * timer, stops the tone and records zero duration. It then plays the not-arrived tone with
 * PhoneCallNotArrivedHangupAction registered to close the activity afterwards, and sends an audio
 * hang-up to sipAddress.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;
import com.fenravel.TickListener;

/**
 * 对方无应答时自动关闭
 */
class PhoneCallNotArrivedAction implements TickListener {

    PhoneCallActivity activity;

    PhoneCallNotArrivedAction(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        activity.cancelNotArrivedTimer();
        Mp3Player.stopService(activity);
        activity.recordCallDuration(0l);
        Mp3Player.playResource(activity, MP3Resource.CALL_PHONE_NOTARRIEVED_TONE, false);
        Mp3Player.register(activity, new PhoneCallNotArrivedHangupAction(this));
        // Makes up to three send attempts and stops at the first that returns true; if all three
        // fail, nothing is reported.
        for (int i = 0; i < 3; i++) {
            if (ExtMessageSender.sendAudioHangUp(activity.sipAddress)) {
                break;
            }
        }
        activity.stopRinging();
        activity.clearDialingState();
    }

}
