/*
 * Runs after the not-arrived tone registered by PhoneCallNotArrivedAction ends: it plays the
 * hang-up tone and finishes the activity. No duration is recorded here because the tick handler
 * already recorded zero.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.utils.MP3Resource;
import com.ixnetix.pocketlife.utils.Mp3Player;
import com.ixnetix.pocketlife.utils.OnCompletionListener;

/**
 * 无应答邀请播放完后的动作
 */
class PhoneCallNotArrivedHangupAction implements OnCompletionListener {
    PhoneCallNotArrivedAction owner;

    PhoneCallNotArrivedHangupAction(PhoneCallNotArrivedAction owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion() {
        Mp3Player.playResource(owner.activity, MP3Resource.CALL_PHONE_HANGUP_TONE, false);
        owner.activity.finish();
    }
}
