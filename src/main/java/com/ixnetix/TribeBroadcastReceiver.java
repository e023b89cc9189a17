/*
 * Turns broadcasts about a tribe room into calls on each listener in the static
 * TribeActivity.listeners list, so every registered screen reacts to the same room events. The
 * action string picks the branch. Room notifications are kept only for the room whose jid the
 * activity was started with, and are then dispatched on their mLogo value. Call, network,
 * user-left, background-music and subject-change broadcasts each have their own path. Subject
 * changes also read and write activity.timestamp, which holds state across broadcasts.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.utils.Logger;

final class TribeBroadcastReceiver extends BroadcastReceiver {
	final TribeActivity activity;
	
	TribeBroadcastReceiver(TribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Every extra is read up front; roomId appears only in log lines, while matching and
		// dispatch use roomJid.
		if ("com.ixnetix.wbl.action.WN_BROADCAST".equals(action)) {
			String mType = intent.getStringExtra("mType");
			String mLogo = intent.getStringExtra("mLogo");
			String mSType = intent.getStringExtra("mSType");
			String mText = intent.getStringExtra("mText");
			String roomJid = intent.getStringExtra("roomJid");
			String roomId = intent.getStringExtra("roomId");
			String roomName = intent.getStringExtra("roomName");
			String sessionId = intent.getStringExtra("sessionId");
			String fromUser = intent.getStringExtra("fromUser");
			String fromNick = intent.getStringExtra("fromNick");
			String mTs = intent.getStringExtra("mTs");
			Logger.debug("TribeActivity", "微部落注册的监听个数："+TribeActivity.listeners.size());
			// 是微部落消息，并且是当前房间的通知
			if (!"WN".equals(mType) || !activity.getIntent().getStringExtra("roomJid").equals(roomJid)) {
				return;
			}
			// Each mLogo branch below returns after it runs, so at most one branch fires per
			// broadcast. An unrecognised value falls through to the final return and does nothing.
			if ("BEGIN".equals(mLogo)) {
				Logger.debug("TribeActivity", "开启抢麦:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners)
					listener.onMicGrabOpened();
				return;
			}
			if ("END".equals(mLogo)) {
				Logger.debug("TribeActivity", "关闭抢麦:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners)
					listener.onMicGrabClosed();
				return;
			}
			if ("START".equals(mLogo)) {
				Logger.debug("TribeActivity", "开始直播:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners)
					listener.onLiveStart(roomJid);
				return;
			}
			if ("ASTARTSUCC".equals(mLogo)) {
				Logger.debug("TribeActivity", "开始音频直播成功:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
					listener.onAudioLiveStarted(roomJid, fromUser, fromNick, sessionId);
				}
				return;
			}
			if ("VSTARTSUCC".equals(mLogo)) {
				Logger.debug("TribeActivity", "开始视频直播成功:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners)
					listener.onVideoLiveStarted(roomJid, fromUser, fromNick, sessionId);
				return;
			}
			// STOP is reported to listeners as a live-start timeout, carrying the sender's user
			// and nick but no session id.
			if ("STOP".equals(mLogo)) {
				Logger.debug("TribeActivity", "开始直播超时:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners)
					listener.onLiveStartTimeout(roomJid, fromUser, fromNick);
				return;
			}
			if ("ENTER".equals(mLogo)) {
				Logger.debug("TribeActivity", "进入房间:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
					listener.onMemberEnter(fromNick);
				}
				return;
			}
			if ("OUT".equals(mLogo)) {
				Logger.debug("TribeActivity", "离开房间:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
					listener.onMemberLeave(fromUser, fromNick);
				}
				return;
			}
			if ("TS".equals(mLogo)) {
				Logger.debug("TribeActivity", "房间聊天消息:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
					listener.onRoomMessage(fromUser, fromNick, mText);
				}
				return;
			}
			if ("DL".equals(mLogo)) {
				Logger.debug("TribeActivity", "被踢出房间消息:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
				}
				return;
			}
			if ("TC".equals(mLogo)) {
				Logger.debug("TribeActivity", "退出房间消息:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
				}
				return;
			}
			if ("JS".equals(mLogo)) {
				Logger.debug("TribeActivity", "解散房间、消息:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
				}
				return;
			}
			if ("PR".equals(mLogo)) {
				Logger.debug("TribeActivity", "私聊消息:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
					listener.onPrivateMessage(fromNick, mText);
				}
				return;
			}
			if ("MIC".equals(mLogo)) {
				Logger.debug("TribeActivity", "成员抢麦:房间jid=" + roomId + ", 发送者=" + fromUser);
				for (TribeEventListener listener: TribeActivity.listeners) {
					listener.onMicGrab(roomJid, fromUser, fromNick);
				}
				return;
			}
			if ("SUBJECTCHANGE".equals(mLogo)) {
				// The new subject comes from the room manager's current live state, not from the
				// intent, and a null state drops the broadcast.
				MicLiveState liveState = AppApplication.getInstance().getRoomManager().getLiveState();
				if (liveState != null) {
					// activity.timestamp holds the last subject timestamp handled. This branch
					// does not update it, so each later broadcast with the same timestamp again
					// leaves and rejoins the room; for example, a stored 5 and an incoming 5
					// rejoin every time.
					if (liveState.getTimestamp() == activity.timestamp) {
						Logger.debug("TribeActivity", "收到主题和上一次的主题时间戳相同，离开房间再进入房间");
						// 传过来的时间戳与上一次是一样的，退出当前房间，再进入房间
						AppApplication.getInstance().getRoomManager().leaveRoom();
						AppApplication.getInstance().getRoomManager().joinRoom(roomJid);
						// 再次用callback更新界面
						liveState = AppApplication.getInstance().getRoomManager().getLiveState();
						for (TribeEventListener listener: TribeActivity.listeners) {
							listener.onSubjectChanged(liveState, roomJid, fromUser);
						}
					} else {
						// Storing the timestamp before notifying sends the next broadcast that
						// carries the same timestamp down the rejoin path above.
						activity.timestamp = liveState.getTimestamp();
						Logger.debug("TribeActivity", "收到主题改变:房间jid=" + roomId + ", 主题=" + liveState.toJson());
						for (TribeEventListener listener: TribeActivity.listeners) {
							listener.onSubjectChanged(liveState, roomJid, fromUser);
						}
					}
				}
			}
			return;
		} else if ("com.ixnetix.pocketlife.boradcast.CALL_INCALLCOMING".equals(action)) {
			// Passes a null live state to TribeChatActivity.updateLiveState for the static
			// instance, and does nothing when no instance is set.
			if (TribeChatActivity.instance != null) {
				TribeChatActivity.updateLiveState(TribeChatActivity.instance, null);
			}
			return;
		} else if ("com.ixnetix.pocketlife.NETCHANGE".equals(action)) {
			Logger.debug("TribeActivity", "网络状态改变监听");
			// Network changes carry no extras and have no room filter, so every registered
			// listener is told.
			for (TribeEventListener listener: TribeActivity.listeners) {
				listener.onNetworkChanged();
			}
			return;
		} else if ("com.ixnetix.pocketlife.WN_USERLEFT".equals(action)) {
			// The data extra goes to onUserLeft as-is, without parsing or a room check.
			String data = intent.getStringExtra("data");
			Logger.debug("TribeActivity", "用户离开: " + data);
			for (TribeEventListener listener: TribeActivity.listeners) {
				listener.onUserLeft(data);
			}
			return;
		} else if ("com.ixnetix.pocketlife.BACKGROUND_MUSIC".equals(action)) {
			String mLogo = intent.getStringExtra("mLogo");
			String mResult = intent.getStringExtra("mResult");
			String sFile = intent.getStringExtra("mFile");
			String sessionId = intent.getStringExtra("sessionId");
			try {
				// Only a broadcast whose sessionId equals activity.sendTime is handled. A missing
				// sessionId makes equals throw a NullPointerException, which the catch below
				// prints.
				if (sessionId.equals(activity.sendTime)) {
					// 收到修改音乐的通知
					if (ExtMessage.Logo.RS.toString().equals(mLogo)) {
						// For an RS result, message 2 goes to the activity's handler and a toast
						// confirms the switch. The shared music player is started only if it
						// exists and is not already playing.
						activity.handler.sendEmptyMessage(2);
						Toast.makeText(activity, "音乐已切换", Toast.LENGTH_SHORT).show();
						// 切换音乐
						if (AppApplication.getInstance().getMusicPlayer() != null && !AppApplication.getInstance().getMusicPlayer().isPlaying()) {
							AppApplication.getInstance().getMusicPlayer().play();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("com.ixnetix.pocketlife.MUC_SUBJECT_CHANGE".equals(action)) {
			// 接收房间主题改变的广播
			String newSubject = intent.getStringExtra("newsub");
			String roomJid = intent.getStringExtra("roomJid");
			String user = intent.getStringExtra("user");
			// 是当前房间的改变
			if (activity.getIntent().getStringExtra("roomJid").equals(roomJid)) {
				Logger.debug("TribeActivity", "主题改变: "+newSubject);
				// Unlike the room-notification branch, this path builds the state from the newsub
				// extra with MicLiveState.fromJson and leaves activity.timestamp untouched.
				MicLiveState newL = MicLiveState.fromJson(newSubject);
				try {
					// An exception from any listener is printed and stops the loop, so the
					// listeners after it are not notified.
					for (TribeEventListener listener: TribeActivity.listeners) {
						listener.onSubjectChanged(newL, roomJid, user);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
