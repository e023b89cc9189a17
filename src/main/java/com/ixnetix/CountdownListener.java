/*
 * Drives the live-status countdown started by TribeChatListener.startLiveVideo. Each
 * elapsed-seconds update rewrites the status text with the seconds left; at zero, the room creator
 * sends a live-status message and the timer is stopped.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.fenravel.TimeListener;

final class CountdownListener
  implements TimeListener
{
  final TribeChatListener parent;
  private final String roomId;

  CountdownListener(TribeChatListener parent, String roomId)
  {
    this.parent = parent;
    this.roomId = roomId;
  }

  @Override
  public final void onTimeUpdated(int hours, int mins, int secs)
  {
  }

  @Override
  public final void onElapsedUpdated(long n)
  {
    // Seconds left of the 300-second live session
    n = 300L - n;
    if (n == 0L)
    {
      // Only the user matching the createUser intent extra sends the status message; every user
      // stops their own timer.
      if (AppConfig.getUserInfo().getUSERNAME().equals(parent.activity.getIntent().getStringExtra("createUser")))
      {
        ExtMessageSender.sendLiveStatus(roomId, parent.activity.roomId, parent.activity.roomName, false, 2, null);
      }
      parent.activity.liveTimerText.stop();
    }
    // At 295 seconds elapsed the text ends in "(5s)". The text is rebuilt from liveStatusMessage
    // each time, so the suffixes do not pile up.
    parent.activity.liveStatusText.setText(parent.activity.liveStatusMessage + "(" + n + "s)");
  }
}
