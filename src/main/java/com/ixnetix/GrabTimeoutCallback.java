/*
 * Tick callback for the wait on a chosen speaker: it sends a not-live status for the room, sends a
 * mic-grab message with the flag true, then toasts and logs that selectedNick did not go live.
 */
package com.ixnetix;

import android.widget.Toast;

final class GrabTimeoutCallback implements com.fenravel.TickListener {
    final TribeExpMicMembersActivity activity;

    GrabTimeoutCallback(TribeExpMicMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        com.ixnetix.pocketlife.service.ExtMessageSender.sendLiveStatus(activity.roomJid, activity.roomId, activity.roomName, false, 2, null);
        com.ixnetix.pocketlife.service.ExtMessageSender.sendMicGrabMessage(activity.roomJid, activity.roomId, activity.roomName, true);
        Toast.makeText(activity, activity.selectedNick + "未直播", Toast.LENGTH_SHORT).show();
        com.ixnetix.pocketlife.utils.Logger.debug("TribeExpMicMembersActivity", "等待30000毫秒了超时，" + activity.selectedNick + "未直播");
    }
}
