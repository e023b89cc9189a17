/*
 * Receives chat room events for the chat activity and turns message and membership events into
 * rows of its live list. Each handled event fills a TribeSummary: the sender goes in category, the
 * recipient in region, the text in description, and the current time in lastActive. The summary is
 * appended to activity.messages, a new adapter is built over that list, and the list scrolls to
 * the last row. A network change instead drops the chat connection and closes the stream and the
 * screen. The remaining callbacks have empty bodies.
 */
package com.ixnetix;

import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeContentLiveAdapter;

final class ChatRoomMessageListener implements TribeEventListener {
    ChatRoomMessageListener(TribeExpChatActivity tribeexpchatactivity)
    {
        activity = tribeexpchatactivity;
    }

    public final void onAudioLiveStarted(String s, String s1, String s2, String s3)
    {
    }

    public final void onMicGrabOpened()
    {
    }

    public final void onMicGrabClosed()
    {
    }

    public final void onLiveStart(String s)
    {
    }

    public final void onLiveStartTimeout(String s, String s1, String s2)
    {
    }

    public final void onMicGrab(String s, String s1, String s2)
    {
    }

    public final void onNetworkChanged()
    {
        // Disconnects only a connection that exists and is connected, then runs closeStream and
        // closes the screen.
        Toast.makeText(activity, "当前网络不稳定，被迫断开", Toast.LENGTH_SHORT).show();
        if(AppApplication.getInstance().getChatConnection() != null && AppApplication.getInstance().getChatConnection().isConnected())
            AppApplication.getInstance().getChatConnection().disconnect();
        TribeExpChatActivity.closeStream(activity);
        activity.finish();
    }

    public final void onPrivateMessage(String s, String s1)
    {
        Logger.debug("TribeExpChatActivity", (new StringBuilder("将收到的私聊聊天消息显示到界面：")).append(s).append(": ").append(s1).toString());
        // For a private message, region holds the signed-in user's name and url holds that user's
        // nickname. This marks the row as addressed to this user rather than to "All".
        TribeSummary tribesummary = new TribeSummary();
        tribesummary.setCategory(s);
        tribesummary.setRegion(AppConfig.getUserInfo().getUSERNAME());
        tribesummary.setUrl(AppConfig.getUserInfo().getNICKNAME());
        tribesummary.setDescription(s1);
        tribesummary.setLastActive(System.currentTimeMillis());
        activity.messages.add(tribesummary);
        activity.liveList.setAdapter(new TribeContentLiveAdapter(activity, activity.messages));
        activity.liveList.setSelection(activity.messages.size() - 1);
    }

    public final void onRoomMessage(String s, String s1, String s2)
    {
        Logger.debug("TribeExpChatActivity", (new StringBuilder("将收到的房间聊天消息显示到界面：")).append(s1).append(": ").append(s2).toString());
        // The row is added only when liveReady is false and the sender s is not the signed-in
        // user; otherwise the message is dropped. s1 is shown as the sender and s2 as the text.
        if(!(!activity.liveReady && !AppConfig.getUserInfo().getUSERNAME().equals(s)))
            return;
        TribeSummary tribesummary = new TribeSummary();
        tribesummary.setCategory(s1);
        tribesummary.setRegion("All");
        tribesummary.setDescription(s2);
        tribesummary.setLastActive(System.currentTimeMillis());
        activity.messages.add(tribesummary);
        activity.liveList.setAdapter(new TribeContentLiveAdapter(activity, activity.messages));
        activity.liveList.setSelection( activity.messages.size() - 1);
        return ;
    }

    public final void onMemberEnter(String s)
    {
        Logger.debug("TribeExpChatActivity", (new StringBuilder("成员进入房间：")).append(s).toString());
        TribeSummary tribesummary = new TribeSummary();
        tribesummary.setCategory("系统提示");
        tribesummary.setRegion("All");
        // The tribe's enter message is a template: every XXXX is replaced by the member name and
        // every TTTT by the room name.
        tribesummary.setDescription(TribeExpActivity.tribe.getEnterMessage().replace("XXXX", s).replace("TTTT", activity.roomName));
        tribesummary.setLastActive(System.currentTimeMillis());
        activity.messages.add(tribesummary);
        activity.liveList.setAdapter(new TribeContentLiveAdapter(activity, activity.messages));
        activity.liveList.setSelection( activity.messages.size() - 1);
    }

    public final void onMemberLeave(String s, String s1)
    {
        // Leave events about the signed-in user are ignored. For other members, s1, not s, is the
        // name shown in the text.
        if(AppConfig.getUserInfo().getUSERNAME().equals(s))
            return;
        Logger.debug("TribeExpChatActivity", (new StringBuilder("将收成员离开房间：")).append(s1).toString());
        TribeSummary tribesummary = new TribeSummary();
        tribesummary.setCategory("系统提示");
        tribesummary.setRegion("All");
        // String.valueOf turns a null s1 into the text "null" instead of throwing.
        tribesummary.setDescription((new StringBuilder(String.valueOf(s1))).append(" 离开了部落").toString());
        tribesummary.setLastActive(System.currentTimeMillis());
        activity.messages.add(tribesummary);
        activity.liveList.setAdapter(new TribeContentLiveAdapter(activity, activity.messages));
        activity.liveList.setSelection( activity.messages.size() - 1);
    }

    public final void onSubjectChanged(MicLiveState miclivestate, String s, String s1)
    {
    }

    public final void onUserLeft(String s)
    {
    }

    public final void onVideoLiveStarted(String s, String s1, String s2, String s3)
    {
    }

    final TribeExpChatActivity activity;

}
