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

/**
 * Keeps the activity's mic member list in step with room events. Every change to micMembers is
 * followed by notifyDataSetChanged so the list view matches.
 */
final class TribeMicRoomListener
  implements TribeEventListener
{
  final TribeMicMembersActivity activity;

  TribeMicRoomListener(TribeMicMembersActivity paramTribeMicMembersActivity)
  {
    this.activity = paramTribeMicMembersActivity;
  }

  // marks the first member with the given name as live and makes it the current speaker
  private void markLive(String paramString)
  {
    // Any pending timer is cancelled, even when no member matches the name.
    if (this.activity.timerView != null)
      this.activity.timerView.cancel();
    Iterator localIterator = this.activity.micMembers.iterator();
    while (localIterator.hasNext())
    {
      TribeMember localTribeMember = (TribeMember)localIterator.next();
      // Only the first matching member is marked. getMemberName must not return null.
      if (localTribeMember.getMemberName().equals(paramString))
      {
        localTribeMember.setLiveState("live");
        this.activity.memberAdapter.notifyDataSetChanged();
        this.activity.currentSpeaker = localTribeMember;
        break;
      }
    }
  }

  @Override
  public final void onAudioLiveStarted(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    markLive(paramString2);
  }

  @Override
  public final void onMicGrabOpened()
  {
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
  public final void onLiveStart(String paramString)
  {
  }

  @Override
  public final void onLiveStartTimeout(String paramString1, String paramString2, String paramString3)
  {
    // Runs when there is no current speaker, when this user is not the speaker, or when
    // paramString2 differs from the creator. In the last check the "createUser" extra must be
    // present, or equals throws.
    if ((this.activity.currentSpeaker == null) || (!UserInfo.getInstance().getUSERNAME().equals(this.activity.currentSpeaker.getMemberName())) || (!this.activity.getIntent().getStringExtra("createUser").equals(paramString2)))
    {
      MicLiveState localMicLiveState = AppApplication.getInstance().getServiceBinder().getRoomInfo();
      // In open-mic mode the queue is emptied, and only the room creator restarts grabbing.
      if (localMicLiveState.isOpenMic())
      {
        this.activity.micMembers.clear();
        this.activity.memberAdapter.notifyDataSetChanged();
        if (UserInfo.getInstance().getUSERNAME().equals(this.activity.getIntent().getStringExtra("createUser")))
          ExtMessageSender.sendMicGrabMessage(paramString1, this.activity.roomId, this.activity.roomName, true);
      }
      else if (UserInfo.getInstance().getUSERNAME().equals(paramString2))
      {
        // In closed-mic mode, if this user is the one timed out, only its first entry is removed.
        // The room is then published as not live with change field 3.
        List localList = localMicLiveState.getMicMembers();
        for (int i = 0; i < localList.size(); i++)
        {
          if (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)localList.get(i)).getMemberName()))
          {
            localMicLiveState.getMicMembers().remove(i);
            break;
          }
        }
        localMicLiveState.setLive(false);
        localMicLiveState.setChangeField(3);
        AppApplication.getInstance().getServiceBinder();
        MessageServiceBinder.setRoomSubject(localMicLiveState);
      }
    }
    // This is cleared whether or not the branch above ran.
    this.activity.currentSpeaker = null;
  }

  @Override
  public final void onMicGrab(String paramString1, String paramString2, String paramString3)
  {
    Logger.debug("TribeMicMembersActivity", "成员 " + paramString3 + " 在 " + paramString1 + "抢麦成功");
    // Only name and nick are set, so the live state stays unset. Duplicates are not checked, so a
    // second grab by the same member adds a second row.
    TribeMember localTribeMember = new TribeMember();
    localTribeMember.setMemberName(paramString2);
    localTribeMember.setMemberNick(paramString3);
    this.activity.micMembers.add(localTribeMember);
    this.activity.memberAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onNetworkChanged()
  {
  }

  @Override
  public final void onPrivateMessage(String paramString1, String paramString2)
  {
  }

  @Override
  public final void onRoomMessage(String paramString1, String paramString2, String paramString3)
  {
  }

  @Override
  public final void onMemberEnter(String paramString)
  {
  }

  @Override
  public final void onMemberLeave(String paramString1, String paramString2)
  {
  }

  @Override
  public final void onSubjectChanged(MicLiveState paramMicLiveState, String paramString1, String paramString2)
  {
    // Change field 0 empties the list only when the mic is closed. Fields 1 and 2 copy the room's
    // members when the mic is closed. Field 3 copies them only when the room is neither open-mic
    // nor live. Other values are ignored.
    if (paramMicLiveState.getChangeField() == 0)
    {
      if (!paramMicLiveState.isOpenMic())
      {
        this.activity.micMembers.clear();
        this.activity.memberAdapter.notifyDataSetChanged();
      }
    }
    else if ((paramMicLiveState.getChangeField() != 1) && (paramMicLiveState.getChangeField() != 2))
    {
      if ((paramMicLiveState.getChangeField() == 3) && (!paramMicLiveState.isOpenMic()) && (!paramMicLiveState.isLive()))
      {
        this.activity.micMembers.clear();
        this.activity.micMembers.addAll(paramMicLiveState.getMicMembers());
        this.activity.memberAdapter.notifyDataSetChanged();
        // When someone else published the change and this user heads the copied list, this user
        // broadcasts a WN/START message for itself.
        if ((!UserInfo.getInstance().getUSERNAME().equals(paramString2)) && (!this.activity.micMembers.isEmpty()) && (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)this.activity.micMembers.get(0)).getMemberName())))
        {
          Intent localIntent3 = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
          localIntent3.putExtra("mType", Type.WN.toString());
          localIntent3.putExtra("mLogo", Logo.START.toString());
          localIntent3.putExtra("mSType", SType.T.toString());
          localIntent3.putExtra("mText", "");
          localIntent3.putExtra("mTs", "");
          localIntent3.putExtra("roomJid", paramString1);
          localIntent3.putExtra("roomId", this.activity.roomId);
          localIntent3.putExtra("roomName", this.activity.roomName);
          localIntent3.putExtra("sessionId", "");
          localIntent3.putExtra("fromUser", UserInfo.getInstance().getUSERNAME());
          localIntent3.putExtra("fromNick", UserInfo.getInstance().getNICKNAME());
          this.activity.sendBroadcast(localIntent3);
        }
      }
    }
    else if (!paramMicLiveState.isOpenMic())
    {
      this.activity.micMembers.clear();
      this.activity.micMembers.addAll(paramMicLiveState.getMicMembers());
      this.activity.memberAdapter.notifyDataSetChanged();
      if (paramMicLiveState.getChangeField() == 1)
      {
        // Change field 1 acts only when this user published it and heads the list. get(0) throws
        // when the room's member list is empty.
        if ((UserInfo.getInstance().getUSERNAME().equals(paramString2)) && (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)paramMicLiveState.getMicMembers().get(0)).getMemberName())))
        {
          Intent localIntent2 = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
          localIntent2.putExtra("mType", Type.WN.toString());
          localIntent2.putExtra("mLogo", Logo.START.toString());
          localIntent2.putExtra("mSType", SType.T.toString());
          localIntent2.putExtra("mText", "");
          localIntent2.putExtra("mTs", "");
          localIntent2.putExtra("roomJid", paramString1);
          localIntent2.putExtra("roomId", this.activity.roomId);
          localIntent2.putExtra("roomName", this.activity.roomName);
          localIntent2.putExtra("sessionId", "");
          localIntent2.putExtra("fromUser", UserInfo.getInstance().getUSERNAME());
          localIntent2.putExtra("fromNick", UserInfo.getInstance().getNICKNAME());
          this.activity.sendBroadcast(localIntent2);
        }
      }
      else if (paramMicLiveState.getChangeField() == 2)
      {
        // find the first member that is already live
        int i;
        // When nobody is live, i ends equal to the size. For example, two members with no live
        // state give i = 2.
        for (i = 0; (i < this.activity.micMembers.size()) && (!"live".equals(((TribeMember)this.activity.micMembers.get(i)).getLiveState())); i++);
        if ((i == this.activity.micMembers.size()) && (!this.activity.micMembers.isEmpty()) && (UserInfo.getInstance().getUSERNAME().equals(((TribeMember)this.activity.micMembers.get(0)).getMemberName())))
        {
          Intent localIntent1 = new Intent("com.ixnetix.wbl.action.WN_BROADCAST");
          localIntent1.putExtra("mType", Type.WN.toString());
          localIntent1.putExtra("mLogo", Logo.START.toString());
          localIntent1.putExtra("mSType", SType.T.toString());
          localIntent1.putExtra("mText", "");
          localIntent1.putExtra("mTs", "");
          localIntent1.putExtra("roomJid", paramString1);
          localIntent1.putExtra("roomId", this.activity.roomId);
          localIntent1.putExtra("roomName", this.activity.roomName);
          localIntent1.putExtra("sessionId", "");
          localIntent1.putExtra("fromUser", UserInfo.getInstance().getUSERNAME());
          localIntent1.putExtra("fromNick", UserInfo.getInstance().getNICKNAME());
          this.activity.sendBroadcast(localIntent1);
        }
      }
    }
  }

  @Override
  public final void onUserLeft(String paramString)
  {
    String[] arrayOfString = paramString.split("/");
    // paramString is split at "/", and only the first part is compared with the roomJid extra.
    // Without a slash, arrayOfString[1] is missing, and the catch below absorbs the error.
    if (arrayOfString[0].equals(this.activity.getIntent().getStringExtra("roomJid")))
    {
      MessageServiceBinder localServiceBinder = AppApplication.getInstance().getServiceBinder();
      String roomJid = this.activity.roomJid;
      MicLiveState localMicLiveState = localServiceBinder.getRoomInfo();
      if (localMicLiveState != null)
      {
        int i = 0;
        for (int j = 0; j < localMicLiveState.getMicMembers().size(); j++)
        {
          try
          {
            if (((TribeMember)localMicLiveState.getMicMembers().get(j)).getMemberName().equals(arrayOfString[1]))
            {
              if ((this.activity.currentSpeaker != null) && (((TribeMember)localMicLiveState.getMicMembers().get(j)).getMemberName().equals(this.activity.currentSpeaker.getMemberName())))
                this.activity.currentSpeaker = null;
              i = 1;
              localMicLiveState.getMicMembers().remove(j--);
            }
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
        // The subject is published with change field 2 only if at least one entry was removed.
        if (i != 0)
        {
          localMicLiveState.setChangeField(2);
          AppApplication.getInstance().getServiceBinder();
          String currentJid = this.activity.roomJid;
          MessageServiceBinder.setRoomSubject(localMicLiveState);
        }
      }
    }
  }

  @Override
  public final void onVideoLiveStarted(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    markLive(paramString2);
  }
}
