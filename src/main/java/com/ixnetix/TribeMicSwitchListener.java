/*
 * Handles taps on the grab toggle. It first ends any live head of the shared queue, then sends a
 * message that opens or closes the grab. On success it swaps the toggle's text, image, background
 * and tag, and republishes the state with an emptied queue, the new open flag and changeField 0. A
 * failed send only shows a toast and leaves the UI and state untouched.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.service.MessageServiceBinder;

final class TribeMicSwitchListener
  implements View.OnClickListener
{
  final TribeMicMembersActivity activity;

  TribeMicSwitchListener(TribeMicMembersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // a tag on the text marks a switch that is still running
    if (this.activity.toggleText.getTag() == null)
    {
      MessageServiceBinder serviceBinder = AppApplication.getInstance().getServiceBinder();
      String roomJid = this.activity.roomJid;
      MicLiveState micState = serviceBinder.getRoomInfo();
      // A live head is ended before switching: the shared queue is emptied and published with
      // changeField 198903, then a live status of false is sent.
      if ((micState.getMicMembers().size() > 0) && ("live".equals(((TribeMember)micState.getMicMembers().get(0)).getLiveState())))
      {
        micState.getMicMembers().clear();
        micState.setChangeField(198903);
        AppApplication.getInstance().getServiceBinder();
        String currentJid = this.activity.roomJid;
        MessageServiceBinder.setRoomSubject(micState);
        ExtMessageSender.sendLiveStatus(this.activity.roomJid, this.activity.roomId, this.activity.roomName, false, 2, null);
      }
      TribeMicMembersActivity.vibrate(this.activity);
      this.activity.toggleText.setTag("tag");
      // the clicked view's tag holds the current state; switch to the opposite one
      boolean open = !Boolean.parseBoolean(v.getTag().toString());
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
        // Storing the new state as the tag makes the next tap choose the opposite action.
        this.activity.toggleArea.setTag(Boolean.valueOf(open));
        if (open)
        {
          Toast.makeText(this.activity, "开启抢麦成功", Toast.LENGTH_SHORT).show();
          micState.getMicMembers().clear();
          micState.setOpenMic(true);
          micState.setChangeField(0);
          AppApplication.getInstance().getServiceBinder();
          String currentJid = this.activity.roomJid;
          MessageServiceBinder.setRoomSubject(micState);
        }
        else
        {
          // Closing also empties the on-screen list here, not only the shared queue.
          this.activity.micMembers.clear();
          this.activity.memberAdapter.notifyDataSetChanged();
          Toast.makeText(this.activity, "关闭抢麦成功", Toast.LENGTH_SHORT).show();
          micState.getMicMembers().clear();
          micState.setOpenMic(false);
          micState.setChangeField(0);
          AppApplication.getInstance().getServiceBinder();
          String currentJid = this.activity.roomJid;
          MessageServiceBinder.setRoomSubject(micState);
        }
      }
      else if (open)
        Toast.makeText(this.activity, "开启抢麦失败", Toast.LENGTH_SHORT).show();
      else
        Toast.makeText(this.activity, "关闭抢麦失败", Toast.LENGTH_SHORT).show();
      // Cleared whether or not the send worked, so the next tap is handled again.
      this.activity.toggleText.setTag(null);
    }
  }
}
