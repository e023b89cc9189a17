package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.service.MessageServiceBinder;

/**
 * Toggles mic grabbing for the room. The new state shows in the toggle's text, image and
 * background, and in the toggle area's Boolean tag.
 */
final class TribeMicSwitchListener
  implements View.OnClickListener
{
  final TribeMicMembersActivity activity;

  TribeMicSwitchListener(TribeMicMembersActivity paramTribeMicMembersActivity)
  {
    this.activity = paramTribeMicMembersActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // a tag on the text marks a switch that is still running
    if (this.activity.toggleText.getTag() == null)
    {
      MessageServiceBinder localServiceBinder = AppApplication.getInstance().getServiceBinder();
      String roomJid = this.activity.roomJid;
      MicLiveState localMicLiveState = localServiceBinder.getRoomInfo();
      // If the head of the mic queue is live, that session is ended first. The members are
      // cleared, the subject is published and a live status of false is sent.
      if ((localMicLiveState.getMicMembers().size() > 0) && ("live".equals(((TribeMember)localMicLiveState.getMicMembers().get(0)).getLiveState())))
      {
        localMicLiveState.getMicMembers().clear();
        localMicLiveState.setChangeField(198903);
        AppApplication.getInstance().getServiceBinder();
        String currentJid = this.activity.roomJid;
        MessageServiceBinder.setRoomSubject(localMicLiveState);
        ExtMessageSender.sendLiveStatus(this.activity.roomJid, this.activity.roomId, this.activity.roomName, false, 2, null);
      }
      TribeMicMembersActivity.vibrate(this.activity);
      // This is set before the grab message is sent, so a second click during the call is ignored.
      this.activity.toggleText.setTag("tag");
      // the clicked view's tag holds the current state; switch to the opposite one
      boolean open = !Boolean.parseBoolean(paramView.getTag().toString());
      if (ExtMessageSender.sendMicGrabMessage(this.activity.roomJid, this.activity.roomId, this.activity.roomName, open))
      {
        if (open)
        {
          this.activity.toggleText.setText("关闭抢麦");
          this.activity.toggleImage.setImageResource(R.drawable.n220);
          this.activity.toggleArea.setBackgroundResource(R.drawable.n35);
        }
        else
        {
          this.activity.toggleText.setText("开启抢麦");
          this.activity.toggleImage.setImageResource(R.drawable.n219);
          this.activity.toggleArea.setBackgroundResource(R.drawable.n34);
        }
        // The tag is stored only after a successful send, so a failed send leaves the old state in
        // place.
        this.activity.toggleArea.setTag(Boolean.valueOf(open));
        if (open)
        {
          Toast.makeText(this.activity, "开启抢麦成功", Toast.LENGTH_SHORT).show();
          localMicLiveState.getMicMembers().clear();
          localMicLiveState.setOpenMic(true);
          localMicLiveState.setChangeField(0);
          AppApplication.getInstance().getServiceBinder();
          String currentJid = this.activity.roomJid;
          MessageServiceBinder.setRoomSubject(localMicLiveState);
        }
        else
        {
          this.activity.micMembers.clear();
          this.activity.memberAdapter.notifyDataSetChanged();
          Toast.makeText(this.activity, "关闭抢麦成功", Toast.LENGTH_SHORT).show();
          localMicLiveState.getMicMembers().clear();
          localMicLiveState.setOpenMic(false);
          localMicLiveState.setChangeField(0);
          AppApplication.getInstance().getServiceBinder();
          String currentJid = this.activity.roomJid;
          MessageServiceBinder.setRoomSubject(localMicLiveState);
        }
      }
      else if (open)
        Toast.makeText(this.activity, "开启抢麦失败", Toast.LENGTH_SHORT).show();
      else
        Toast.makeText(this.activity, "关闭抢麦失败", Toast.LENGTH_SHORT).show();
      // This is cleared on both the success and the failure path, so the toggle can be used again.
      this.activity.toggleText.setTag(null);
    }
  }
}
