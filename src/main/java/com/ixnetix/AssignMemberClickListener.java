/*
 * Confirms assigning a queued member to go live. It sends a live-start message for the activity's
 * room, addressed to the member's name plus a fixed domain. Only if the send succeeds does it make
 * that member the current speaker through the activity; otherwise a short toast appears. Both
 * paths log the member's nick.
 */
package com.ixnetix;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Logger;

final class AssignMemberClickListener
  implements DialogInterface.OnClickListener
{
  final TribeMicMembersActivity activity;
  private final TribeMember member;

  AssignMemberClickListener(TribeMicMembersActivity activity, TribeMember member)
  {
    this.activity = activity;
    this.member = member;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (ExtMessageSender.sendLiveStart(this.activity.roomJid, this.activity.roomId, this.member.getMemberName() + "@im.example", this.activity.roomName, "sessionId"))
    {
      TribeMicMembersActivity.setCurrentSpeaker(this.activity, this.member);
      Logger.debug("TribeMicMembersActivity", "指派成员“" + this.member.getMemberNick() + "”直播成功");
      return;
    }
    Toast.makeText(this.activity, "指派失败", Toast.LENGTH_SHORT).show();
    Logger.debug("TribeMicMembersActivity", "指派成员“" + this.member.getMemberNick() + "”直播失败");
  }
}
