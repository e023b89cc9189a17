/*
 * Receives tribe room events and turns them into chat-list entries and live-session state on the
 * owning TribeChatActivity. Most events build a TribeSummary, append it to chatItems, set a fresh
 * TribeContentLiveAdapter and scroll to the last row. The live flow passes through here:
 * onLiveStart offers the slot with a PlayChoiceDialog, whose ChoiceDialogListener starts the
 * session, and a 30-second LiveTimeoutListener gives the slot up. Start events go through
 * startLiveVideo, which sets the static liveUsername that onUserLeft checks before tearing the
 * stream down.
 */
package com.ixnetix;

import android.view.View;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.service.ExtMessageSender;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeContentLiveAdapter;
import com.fenravel.PlayChoiceDialog;

final class TribeChatListener
  implements TribeEventListener
{
  /**
   * ChoiceDialogListener, CountdownListener and LiveTimeoutListener reach the activity through
   * this field, so all of them act on the same screen state.
   */
  final TribeChatActivity activity;

  TribeChatListener(TribeChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onMicGrab(String roomId, String username, String userNickname)
  {
    Logger.debug("TribeChatActivity", "成员抢麦消息：" + userNickname);

    // System notices use category 系统提示 and region All. Here the description is the nickname
    // followed by the tribe's grabbed tip, so TribeActivity.currentTribe must be set before this
    // event arrives.
    TribeSummary item = new TribeSummary();
    item.setCategory("系统提示");
    item.setRegion("All");
    item.setDescription(userNickname + TribeActivity.currentTribe.getMicGrabbedTip());
    item.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(item);
    // A new adapter is set on every append instead of notifying the old one, so the whole list is
    // rebound; setSelection with size minus 1 then scrolls to the new entry.
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onMicGrabOpened()
  {
    // liveState 1 plus a refresh with an empty flag array updates the live controls before the
    // start tip is added.
    activity.liveState = 1;
    activity.refreshLiveState(new boolean[0]);

    TribeSummary item = new TribeSummary();
    item.setCategory("系统提示");
    item.setRegion("All");
    item.setDescription(TribeActivity.currentTribe.getGrabBeginTip());
    item.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(item);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onSubjectChanged(MicLiveState micLiveState, String roomId, String roomName)
  {
    // The subject notice is added only once AppConfig is initialized; the state checks below run
    // either way.
    if (AppConfig.initialized) {
      TribeSummary item = new TribeSummary();
      item.setCategory("系统提示");
      item.setRegion("All");
      item.setDescription("主题改变：" + micLiveState.getSubject());
      item.setLastActive(System.currentTimeMillis());

      activity.chatItems.add(item);
      activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
      activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
    }

    // For states 0, 1 and 2 only isLive is called and nothing changes, so only state 3 can affect
    // the screen.
    if (micLiveState.getState() == 0)
    {
      micLiveState.isLive();
    }
    else if ((micLiveState.getState() == 1) || (micLiveState.getState() == 2))
    {
      micLiveState.isLive();
    }
    else if (micLiveState.getState() == 3)
    {
      // In state 3, when the room is neither live nor locked, a user whose name equals roomName
      // and who is not the creator gets liveState 1 and an enabled send button.
      if ((!micLiveState.isLive()) && (!micLiveState.isLocked()))
        if ((AppConfig.getUserInfo().getUSERNAME().equals(roomName)) && (!AppConfig.getUserInfo().getUSERNAME().equals(activity.getIntent().getStringExtra("createUser"))))
        {
          activity.liveState = 1;
          activity.setSendButtonState(true);
        }
    }
  }

  @Override
  public final void onMicGrabClosed()
  {
    activity.liveState = 1;
    activity.refreshLiveState(new boolean[0]);

    TribeSummary item = new TribeSummary();
    item.setCategory("系统提示");
    item.setRegion("All");
    item.setDescription(TribeActivity.currentTribe.getGrabEndTip());
    item.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(item);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);

    // The dialog is dismissed and then nulled, so later checks such as the one in
    // LiveTimeoutListener find no dialog to close.
    if (activity.shareDialog != null) {
      activity.shareDialog.dismiss();
      activity.shareDialog = null;
    }

    // The stop listener is called directly on videoStopButton, so its teardown runs as if stop had
    // been tapped.
    activity.stopClickListener.onClick(activity.videoStopButton);
  }

  @Override
  public final void onPrivateMessage(String from, String message)
  {
    Logger.debug("TribeChatActivity", "将收到的私聊聊天消息显示到界面：" + from + ": " + message);

    // Private messages put the sender in the category and the local username and nickname in the
    // region and url, where system notices use region All.
    TribeSummary item = new TribeSummary();
    item.setCategory(from);
    item.setRegion(AppConfig.getUserInfo().getUSERNAME());
    item.setUrl(AppConfig.getUserInfo().getNICKNAME());
    item.setDescription(message);
    item.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(item);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onRoomMessage(String roomName, String from, String message)
  {
    Logger.debug("TribeChatActivity", "将收到的房间聊天消息显示到界面：" + from + ": " + message);
    // The message is not added while flagQ is set, or when roomName equals the local username.
    if ((!activity.flagQ) && (!AppConfig.getUserInfo().getUSERNAME().equals(roomName))) {
      TribeSummary item = new TribeSummary();
      item.setCategory(from);
      item.setRegion("All");
      item.setDescription(message);
      item.setLastActive(System.currentTimeMillis());

      activity.chatItems.add(item);
      activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
      activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
    }
  }

  @Override
  public final void onMemberEnter(String enterer)
  {
    Logger.debug("TribeChatActivity", "成员进入房间：" + enterer);

    TribeSummary item = new TribeSummary();
    item.setCategory("系统提示");
    item.setRegion("All");
    // The enter tip is a template: with a tip of "XXXX joined TTTT", enterer u1 and room r1, the
    // notice reads "u1 joined r1".
    item.setDescription(TribeActivity.currentTribe.getEnterTip().replace("XXXX", enterer).replace("TTTT", activity.roomName));
    item.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(item);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onMemberLeave(String roomName, String name)
  {
    // Returns before logging when roomName equals the local username, so no leave notice is added
    // in that case.
    if (AppConfig.getUserInfo().getUSERNAME().equals(roomName)) {
      return;
    }
    Logger.debug("TribeChatActivity", "将收成员离开房间：" + name);

    TribeSummary item = new TribeSummary();
    item.setCategory("系统提示");
    item.setRegion("All");
    item.setDescription(name + " 离开了部落");
    item.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(item);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onUserLeft(String user)
  {
    // Any failure is caught and only printed, such as a user string with no slash, where parts[1]
    // is out of range.
    try {
      // user is "roomJid/username"
      String[] parts = user.split("/");
      // Only when the recorded live user leaves this room is the session torn down; other
      // departures are ignored.
      if ((parts[0].equals(activity.getIntent().getStringExtra("roomJid"))) && (parts[1].equals(TribeChatActivity.liveUsername)))
      {
        TribeChatActivity.closeStream(activity);
        TribeChatActivity.liveUsername = null;
        TribeChatActivity.hideVideoLayout(activity);

        activity.currentAudioGifArea.setVisibility(View.GONE);
        activity.videoPlayView.setVisibility(View.GONE);
        activity.gifAnimation.stop();
        activity.currentPlayUsername.setText("");

        activity.liveRequestState = 0;
        activity.videoStartButton.setVisibility(View.GONE);
        activity.videoStopButton.setVisibility(View.GONE);
        activity.videoStartButton.clearAnimation();

        if (activity.isVideoMode)
          activity.liveStatusMessage = "视频直播已断开";
        else
          activity.liveStatusMessage = "音频直播已断开";
        activity.liveStatusText.setText(activity.liveStatusMessage);

        activity.liveTimerText.stop();

        // Background audio is resumed only when it exists, is active and paused, and flagO is
        // clear; startLiveVideo pauses it when another user goes live.
        if ((AppApplication.getInstance().getAudioManager() != null) && (!activity.flagO) && (AppApplication.getInstance().getAudioManager().isActive())
            && (AppApplication.getInstance().getAudioManager().isPaused()))
        {
          AppApplication.getInstance().getAudioManager().resume();
        }

        // The creator gets the start button back and sends a mic-grab message with the flag true.
        if (AppConfig.getUserInfo().getUSERNAME().equals(activity.getIntent().getStringExtra("createUser")))
        {
          activity.videoStartButton.setVisibility(View.VISIBLE);

          ExtMessageSender.sendMicGrabMessage(activity.roomJid, activity.roomId, activity.roomName, true);
        }

        TribeSummary live = new TribeSummary();
        live.setCategory("系统提示");
        live.setRegion("All");
        if (activity.isVideoMode)
          live.setDescription("视频直播已断开");
        else
          live.setDescription("音频直播已断开");

        live.setLastActive(System.currentTimeMillis());

        activity.chatItems.add(live);
        activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
        activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  @Override
  public final void onAudioLiveStarted(String roomId, String liveUser, String nickName, String cmdTimestamp)
  {
    // Only audio starts show the play layout and animation here. Video relies on showLiveHelp
    // inside startLiveVideo.
    activity.currentAudioGifArea.setVisibility(View.VISIBLE);
    activity.videoPlayView.setVisibility(View.VISIBLE);
    activity.gifAnimation.start();
    activity.currentPlayUsername.setText(nickName + "正在语音直播中···");

    // The audio views are shown before startLiveVideo, so they appear even when the local user is
    // the broadcaster and that method returns early.
    startLiveVideo(roomId, liveUser, nickName, false, cmdTimestamp);

    TribeSummary chatItem = new TribeSummary();
    chatItem.setCategory("系统提示");
    chatItem.setRegion("All");
    chatItem.setDescription(nickName + "开始直播语音");
    chatItem.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(chatItem);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onVideoLiveStarted(String roomId, String liveUser, String nickName, String cmdTimestamp)
  {
    startLiveVideo(roomId, liveUser, nickName, true, cmdTimestamp);

    TribeSummary chatItem = new TribeSummary();
    chatItem.setCategory("系统提示");
    chatItem.setRegion("All");
    chatItem.setDescription(nickName + "开始直播视频");
    chatItem.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(chatItem);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onLiveStart(String roomId)
  {
    // Ignored while liveUsername is set, that is, while a live user is already recorded.
    if (TribeChatActivity.liveUsername != null) {
      return;
    }

    // liveRequestState 1 marks the offer as pending; onLiveStartTimeout resets the buttons, stream
    // and timer only when this value is non-zero.
    activity.liveRequestState = 1;
    activity.videoStartButton.setImageResource(R.drawable.n11);
    activity.videoStartButton.setVisibility(View.VISIBLE);
    activity.liveStatusMessage = "可以直播";
    activity.liveStatusText.setText(activity.liveStatusMessage);
    TribeChatActivity.vibrate(activity);

    // The dialog is kept on the activity so that LiveTimeoutListener, onMicGrabClosed and
    // onLiveStartTimeout can dismiss it.
    activity.shareDialog = new PlayChoiceDialog(activity);
    activity.shareDialog.setChoiceListener(new ChoiceDialogListener(this));
    activity.shareDialog.show();

    // Give the slot up if no live mode is chosen within 30 seconds
    activity.liveTimerText.startTimeout(new LiveTimeoutListener(this, roomId), 30000L);
  }

  @Override
  public final void onLiveStartTimeout(String roomId, String timeoutUser, String liveUser)
  {
    // The live user and the play views are cleared unconditionally; the stream, timer and buttons
    // are reset only when liveRequestState is not 0.
    TribeChatActivity.liveUsername = null;
    TribeChatActivity.hideVideoLayout(activity);

    activity.currentAudioGifArea.setVisibility(View.GONE);
    activity.videoPlayView.setVisibility(View.GONE);
    activity.gifAnimation.stop();
    activity.currentPlayUsername.setText("");

    if (activity.liveRequestState != 0) {
      activity.liveRequestState = 0;
      activity.videoStartButton.setVisibility(View.GONE);
      activity.videoStopButton.setVisibility(View.GONE);
      activity.videoStartButton.clearAnimation();

      // The mode recorded by the last start decides whether the status and notice say video or
      // audio.
      if (activity.isVideoMode)
        activity.liveStatusMessage = liveUser + " 停止了视频直播";
      else {
        activity.liveStatusMessage = liveUser + " 停止了音频直播";
      }
      activity.liveStatusText.setText(activity.liveStatusMessage);
      TribeChatActivity.closeStream(activity);
      activity.liveTimerText.stop();
    }

    if ((AppApplication.getInstance().getAudioManager() != null) && (!activity.flagO) && (AppApplication.getInstance().getAudioManager().isActive())
        && (AppApplication.getInstance().getAudioManager().isPaused()))
    {
      AppApplication.getInstance().getAudioManager().resume();
    }

    if (activity.shareDialog != null) {
      activity.shareDialog.dismiss();
      activity.shareDialog = null;
    }

    // As in onUserLeft, the room creator gets the start button back after the session ends.
    if (AppConfig.getUserInfo().getUSERNAME().equals(activity.getIntent().getStringExtra("createUser"))) {
      activity.videoStartButton.setVisibility(View.VISIBLE);
    }

    TribeSummary item = new TribeSummary();
    item.setCategory("系统提示");
    item.setRegion("All");
    if (activity.isVideoMode)
      item.setDescription(liveUser + "停止直播视频");
    else {
      item.setDescription(liveUser + "停止直播语音");
    }
    item.setLastActive(System.currentTimeMillis());

    activity.chatItems.add(item);
    activity.liveMessageList.setAdapter(new TribeContentLiveAdapter(activity, activity.chatItems));
    activity.liveMessageList.setSelection(activity.chatItems.size() - 1);
  }

  @Override
  public final void onNetworkChanged()
  {
    // Teardown order: warn the user, stop active audio, close the stream, then finish the
    // activity.
    Toast.makeText(activity, "当前网络不稳定，被迫断开", Toast.LENGTH_SHORT).show();

    if ((AppApplication.getInstance().getAudioManager() != null) && (AppApplication.getInstance().getAudioManager().isActive())) {
      AppApplication.getInstance().getAudioManager().stop();
    }
    TribeChatActivity.closeStream(activity);
    activity.finish();
  }

  /**
   * Records the broadcaster and mode on every call. For viewers only, it then pauses audio, starts
   * the 300-second countdown, sets the status text and fires the start click listener to open
   * playback.
   */
  private void startLiveVideo(String roomId, String liveUser, String nickName, boolean isVideo, String cmdTimestamp)
  {
    // A null or empty timestamp is stored as null, so later code sees a single value for both
    // cases.
    if ((cmdTimestamp != null) && (!"".equals(cmdTimestamp)))
      activity.videoTimestamp = cmdTimestamp;
    else {
      activity.videoTimestamp = null;
    }
    TribeChatActivity.liveUsername = liveUser;
    activity.isVideoMode = isVideo;

    // When the local user is the broadcaster, the method stops here with liveUsername and
    // isVideoMode already set.
    if (AppConfig.getUserInfo().getUSERNAME().equals(liveUser)) {
      return;
    }
    activity.liveRequestState = 2;

    // If the service's mic state is live, liveState 0 and a refresh update the controls for a
    // viewer.
    if (AppApplication.getInstance().getServiceBinder().getMicLiveState().isLive()) {
      activity.liveState = 0;
      activity.refreshLiveState(new boolean[0]);
    }

    // Audio is paused only when it is active and not already paused; onUserLeft and
    // onLiveStartTimeout resume it under the mirror condition.
    if ((AppApplication.getInstance().getAudioManager() != null) && (AppApplication.getInstance().getAudioManager().isActive())
        && (!AppApplication.getInstance().getAudioManager().isPaused())) {
      AppApplication.getInstance().getAudioManager().pause();
    }

    activity.liveTimerText.startCountdown(new CountdownListener(this, roomId));
    activity.liveRequestState = 2;
    activity.liveStatusMessage = nickName + " 正在直播";
    if (isVideo)
      activity.liveStatusMessage = activity.liveStatusMessage + "视频";
    else {
      activity.liveStatusMessage = activity.liveStatusMessage + "语音";
    }
    activity.liveStatusText.setText(activity.liveStatusMessage);
    if (isVideo) {
      activity.showLiveHelp();
    }
    activity.videoStartButton.setTag(null);
    // The tag is cleared first and then the start listener runs as a tap on videoStartButton, just
    // as ChoiceDialogListener clears the tag before startLive.
    activity.startClickListener.onClick(activity.videoStartButton);
  }
}
