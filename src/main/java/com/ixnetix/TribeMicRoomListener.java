/*
 * Keeps the members activity's mic queue, micMembers, in step with room events and with the
 * MicLiveState that the service binder holds and publishes as the room subject. Grab events append
 * members, open and close events empty the list, and live-start events mark one member live as
 * currentSpeaker. Subject changes carry a changeField code that picks how the list is rebuilt, and
 * codes 1 to 3 may pass the turn to the new head of the queue by a broadcast. Timeouts and
 * departures edit the shared state and republish it with code 3 or 2.
 */
package com.ixnetix;

import android.content.Intent;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ExtMessage.Logo;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.ExtMessage.Type;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.service.MessageServiceBinder;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.Iterator;
import java.util.List;

final class TribeMicRoomListener
  implements TribeEventListener
{
  final TribeMicMembersActivity activity;

  TribeMicRoomListener(TribeMicMembersActivity activity)
  {
    this.activity = activity;
  }

  // marks the first member with the given name as live and makes it the current speaker
  private void markLive(String memberName)
  {
    if (this.activity.timerView != null)
      this.activity.timerView.cancel();
    Iterator iterator = this.activity.micMembers.iterator();
    while (iterator.hasNext())
    {
      TribeMember member = (TribeMember)iterator.next();
      // Only the first matching name is marked, and later duplicates keep their state; with no
      // match nothing changes and currentSpeaker keeps its old value.
      if (member.getMemberName().equals(memberName))
      {
        member.setLiveState("live");
        this.activity.memberAdapter.notifyDataSetChanged();
        this.activity.currentSpeaker = member;
        break;
      }
    }
  }

  @Override
  public final void onAudioLiveStarted(String roomJid, String user, String nick, String sessionId)
  {
    // Audio and video starts are handled alike, by user name alone; nick and sessionId are not
    // used.
    markLive(user);
  }

  @Override
  public final void onMicGrabOpened()
  {
    // Opening and closing the grab both start from an empty queue.
    this.activity.micMembers.clear();
    this.activity.memberAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onMicGrabClosed()
  {
    this.activity.micMembers.clear();
    this.activity.memberAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onLiveStart(String roomJid)
  {
  }

  @Override
  public final void onLiveStartTimeout(String roomJid, String user, String nick)
  {
    // Runs when there is no current speaker, when this user is not the speaker, or when
    // user differs from the creator. In the last check the "createUser" extra must be
    // present, or equals throws.
    if ((this.activity.currentSpeaker == null) || (!UserInfo.getInstance().getUSERNAME().equals(this.activity.currentSpeaker.getMemberName())) || (!this.activity.getIntent().getStringExtra("createUser").equals(user)))
    {
      // The shared room state picks the recovery. With the grab open, the queue is just emptied
      // and only the room creator reopens the grab. With it closed and the timed-out user being
      // the logged-in user, that user drops out of the queue.
      MicLiveState micState = AppApplication.getInstance().getServiceBinder().getRoomInfo();
      if (micState.isOpenMic())
      {
        this.activity.micMembers.clear();
        this.activity.memberAdapter.notifyDataSetChanged();
        if (UserInfo.getInstance().getUSERNAME().equals(this.activity.getIntent().getStringExtra("createUser")))
          ExtMessageSender.sendMicGrabMessage(roomJid, this.activity.roomId, this.activity.roomName, true);
      }
      else if (UserInfo.getInstance().getUSERNAME().equals(user))
      {
        List members = micState.getMicMembers();
        for (int i = 0; i < members.size(); i++)
        {
          if (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)members.get(i)).getMemberName()))
          {
            // Removal stops at the first match, so only one entry for this user is dropped.
            micState.getMicMembers().remove(i);
            break;
          }
        }
        // Code 3 with live false and the grab closed is the case onSubjectChanged handles by
        // reloading the queue and letting the new head start.
        micState.setLive(false);
        micState.setChangeField(3);
        AppApplication.getInstance().getServiceBinder();
        MessageServiceBinder.setRoomSubject(micState);
      }
    }
    // currentSpeaker is cleared in every case, even when the recovery block is skipped.
    this.activity.currentSpeaker = null;
  }

  @Override
  public final void onMicGrab(String roomJid, String user, String nick)
  {
    Logger.debug("TribeMicMembersActivity", "成员 " + nick + " 在 " + roomJid + "抢麦成功");
    // Only name and nick are set; the member goes to the end, so a user who grabs twice is listed
    // twice.
    TribeMember member = new TribeMember();
    member.setMemberName(user);
    member.setMemberNick(nick);
    this.activity.micMembers.add(member);
    this.activity.memberAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onNetworkChanged()
  {
  }

  @Override
  public final void onPrivateMessage(String nick, String text)
  {
  }

  @Override
  public final void onRoomMessage(String user, String nick, String text)
  {
  }

  @Override
  public final void onMemberEnter(String nick)
  {
  }

  @Override
  public final void onMemberLeave(String user, String nick)
  {
  }

  @Override
  public final void onSubjectChanged(MicLiveState liveState, String roomJid, String user)
  {
    // Code 0 empties the list when the grab is now closed and leaves it as it is when the grab
    // opened.
    if (liveState.getChangeField() == 0)
    {
      if (!liveState.isOpenMic())
      {
        this.activity.micMembers.clear();
        this.activity.memberAdapter.notifyDataSetChanged();
      }
    }
    else if ((liveState.getChangeField() != 1) && (liveState.getChangeField() != 2))
    {
      // Code 3 acts only with the grab closed and nobody live. It copies the queue from the state
      // and starts a turn on the device whose user now heads it, unless that user is the one
      // passed in.
      if ((liveState.getChangeField() == 3) && (!liveState.isOpenMic()) && (!liveState.isLive()))
      {
        this.activity.micMembers.clear();
        this.activity.micMembers.addAll(liveState.getMicMembers());
        this.activity.memberAdapter.notifyDataSetChanged();
        if ((!UserInfo.getInstance().getUSERNAME().equals(user)) && (!this.activity.micMembers.isEmpty()) && (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)this.activity.micMembers.get(0)).getMemberName())))
        {
          // Broadcasts a START notice with empty text, timestamp and session, naming this room and
          // the logged-in user as sender.
          Intent intent = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
          intent.putExtra("mType", Type.WN.toString());
          intent.putExtra("mLogo", Logo.START.toString());
          intent.putExtra("mSType", SType.T.toString());
          intent.putExtra("mText", "");
          intent.putExtra("mTs", "");
          intent.putExtra("roomJid", roomJid);
          intent.putExtra("roomId", this.activity.roomId);
          intent.putExtra("roomName", this.activity.roomName);
          intent.putExtra("sessionId", "");
          intent.putExtra("fromUser", UserInfo.getInstance().getUSERNAME());
          intent.putExtra("fromNick", UserInfo.getInstance().getNICKNAME());
          this.activity.sendBroadcast(intent);
        }
      }
    }
    else if (!liveState.isOpenMic())
    {
      // Codes 1 and 2 rebuild the queue only while the grab is closed.
      this.activity.micMembers.clear();
      this.activity.micMembers.addAll(liveState.getMicMembers());
      this.activity.memberAdapter.notifyDataSetChanged();
      if (liveState.getChangeField() == 1)
      {
        // Code 1 starts a turn only when the user passed in is the logged-in user and also heads
        // the state's list.
        if ((UserInfo.getInstance().getUSERNAME().equals(user)) && (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)liveState.getMicMembers().get(0)).getMemberName())))
        {
          Intent intent = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
          intent.putExtra("mType", Type.WN.toString());
          intent.putExtra("mLogo", Logo.START.toString());
          intent.putExtra("mSType", SType.T.toString());
          intent.putExtra("mText", "");
          intent.putExtra("mTs", "");
          intent.putExtra("roomJid", roomJid);
          intent.putExtra("roomId", this.activity.roomId);
          intent.putExtra("roomName", this.activity.roomName);
          intent.putExtra("sessionId", "");
          intent.putExtra("fromUser", UserInfo.getInstance().getUSERNAME());
          intent.putExtra("fromNick", UserInfo.getInstance().getNICKNAME());
          this.activity.sendBroadcast(intent);
        }
      }
      else if (liveState.getChangeField() == 2)
      {
        // find the first member that is already live
        int i;
        for (i = 0; (i < this.activity.micMembers.size()) && (!"live".equals(((TribeMember)this.activity.micMembers.get(i)).getLiveState())); i++);
        // Code 2 starts the head's turn only if no one is live: with members A and B where B is
        // live, the loop stops at 1, which is not the size 2, so nothing is sent.
        if ((i == this.activity.micMembers.size()) && (!this.activity.micMembers.isEmpty()) && (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)this.activity.micMembers.get(0)).getMemberName())))
        {
          Intent intent = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
          intent.putExtra("mType", Type.WN.toString());
          intent.putExtra("mLogo", Logo.START.toString());
          intent.putExtra("mSType", SType.T.toString());
          intent.putExtra("mText", "");
          intent.putExtra("mTs", "");
          intent.putExtra("roomJid", roomJid);
          intent.putExtra("roomId", this.activity.roomId);
          intent.putExtra("roomName", this.activity.roomName);
          intent.putExtra("sessionId", "");
          intent.putExtra("fromUser", UserInfo.getInstance().getUSERNAME());
          intent.putExtra("fromNick", UserInfo.getInstance().getNICKNAME());
          this.activity.sendBroadcast(intent);
        }
      }
    }
  }

  @Override
  public final void onUserLeft(String user)
  {
    String[] arrayOfString = user.split("/");
    // user is split at "/", and only the first part is compared with the roomJid extra.
    // Without a slash, arrayOfString[1] is missing, and the catch below absorbs the error.
    if (arrayOfString[0].equals(this.activity.getIntent().getStringExtra("roomJid")))
    {
      MessageServiceBinder serviceBinder = AppApplication.getInstance().getServiceBinder();
      String roomJid = this.activity.roomJid;
      MicLiveState micState = serviceBinder.getRoomInfo();
      if (micState != null)
      {
        // i records whether anything was removed, so the state is republished only after a change.
        int i = 0;
        for (int j = 0; j < micState.getMicMembers().size(); j++)
        {
          try
          {
            if (((TribeMember)micState.getMicMembers().get(j)).getMemberName().equals(arrayOfString[1]))
            {
              // A leaving current speaker is also cleared as the speaker, not just removed from
              // the queue.
              if ((this.activity.currentSpeaker != null) && (((TribeMember)micState.getMicMembers().get(j)).getMemberName().equals(this.activity.currentSpeaker.getMemberName())))
                this.activity.currentSpeaker = null;
              i = 1;
              // j-- offsets the shift from remove, so the element moving into slot j is still
              // checked and every entry with that name goes.
              micState.getMicMembers().remove(j--);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        if (i != 0)
        {
          // Republishing with code 2 lets onSubjectChanged hand the turn to the next member once
          // nobody is live.
          micState.setChangeField(2);
          AppApplication.getInstance().getServiceBinder();
          String currentJid = this.activity.roomJid;
          MessageServiceBinder.setRoomSubject(micState);
        }
      }
    }
  }

  @Override
  public final void onVideoLiveStarted(String roomJid, String user, String nick, String sessionId)
  {
    markLive(user);
  }
}
