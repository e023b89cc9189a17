/*
 * When the wait for the assigned speaker runs out, ends the room's live status and reopens the
 * grab. It then shows a toast and writes a log naming the speaker who did not go live. It reads
 * activity.currentSpeaker, which must still be set when the timer fires.
 */
package com.ixnetix;

import android.widget.Toast;

import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.TickListener;

final class TribeMicTimeoutCallback
  implements TickListener
{
  final TribeMicMembersActivity activity;

  TribeMicTimeoutCallback(TribeMicMembersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTick()
  {
    ExtMessageSender.sendLiveStatus(this.activity.roomJid, this.activity.roomId, this.activity.roomName, false, 2, null);
    ExtMessageSender.sendMicGrabMessage(this.activity.roomJid, this.activity.roomId, this.activity.roomName, true);
    Toast.makeText(this.activity, this.activity.currentSpeaker.getMemberNick() + "未直播", Toast.LENGTH_SHORT).show();
    Logger.debug("TribeMicMembersActivity", "等待30000毫秒了超时，" + this.activity.currentSpeaker.getMemberNick() + "未直播");
  }
}
