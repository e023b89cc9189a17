/*
 * Turns app-wide broadcasts into calls on the listeners in the activity's static messageListeners
 * list. Room event broadcasts carry their details as string extras. They are dispatched only when
 * mType is WN and roomJid equals the one the activity was started with, and then the mLogo value
 * picks the listener method. Incoming-call broadcasts go to the chat activity's static call state
 * callback when it is set. Network change broadcasts fan out as onNetworkChanged, and user-left
 * broadcasts pass the departing name on.
 */
package com.ixnetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetix.pocketlife.utils.Logger;

/**
 * 聊天相关的广播接收器
 */
final class ChatBroadcastReceiver extends BroadcastReceiver {
	final TribeExpActivity activity;

	ChatBroadcastReceiver(TribeExpActivity activity) {
		this.activity = activity;

	}

	/**
	 * Each branch compares with the literal first, so a null action matches no branch and nothing
	 * happens.
	 */
	public final void onReceive(Context context, Intent intent) {
		String broadcastActionName = intent.getAction();
		
		if("com.ixnetix.wbl.action.WN_BROADCAST".equals(broadcastActionName)){
			String mType = intent.getStringExtra("mType");
			String mLogo = intent.getStringExtra("mLogo");
			intent.getStringExtra("mSType");
			String mText = intent.getStringExtra("mText");
			String roomJid = intent.getStringExtra("roomJid");
			String roomId = intent.getStringExtra("roomId");
			intent.getStringExtra("roomName");
			String sessionId = intent.getStringExtra("sessionId");
			String fromUser = intent.getStringExtra("fromUser");
			String fromNick = intent.getStringExtra("fromNick");
			intent.getStringExtra("mTs");
			Logger.debug("TribeExpActivity","微部落注册的监听个数："+TribeExpActivity.messageListeners.size());
			if("WN".equals(mType)){
				// Events for any other room are dropped here. The activity's own intent must carry
				// a roomJid extra, because equals is called on it.
				if(!activity.getIntent().getStringExtra("roomJid").equals(roomJid)){
					return;
				}
				// mLogo selects one event: mic grab opened or closed, live start requested, audio
				// or video live started with a session id, live start timed out, member entered or
				// left, room chat, private chat, or a member grabbing the mic. Unmatched values do
				// nothing.
				if("BEGIN".equals(mLogo)){
					//********************************************************开始******************************************************//
					Logger.debug("TribeExpActivity","开启抢麦:房间jid="+roomId+", 发送者="+fromUser);
					// The list is static and shared, so listeners registered from any activity
					// instance get the event; the log line above reports how many there are.
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						listener.onMicGrabOpened();
					}
					
					
				}else if("END".equals(mLogo)){
					//********************************************************关闭******************************************************//
					Logger.debug("TribeExpActivity","关闭抢麦:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						listener.onMicGrabClosed();
					}
					
				}else if("START".equals(mLogo)){
					//********************************************************开始直播******************************************************//
					Logger.debug("TribeExpActivity","开始直播:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						// A start request passes only the room jid; the success branches below add
						// sender, nickname and session id.
						listener.onLiveStart(roomJid);
					}
					
				}else if("ASTARTSUCC".equals(mLogo)){
					//********************************************************开始音频直播成功******************************************************//
					Logger.debug("TribeExpActivity","开始音频直播成功:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						listener.onAudioLiveStarted(roomJid, fromUser, fromNick, sessionId);
					}
					
				}else if("VSTARTSUCC".equals(mLogo)){
					//********************************************************开始视频直播成功******************************************************//
					Logger.debug("TribeExpActivity","开始视频直播成功:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						// Audio and video success use separate listener methods with the same
						// arguments, so a listener tells the mode by which one fires.
						listener.onVideoLiveStarted(roomJid, fromUser, fromNick, sessionId);
					}
					
				}else if("STOP".equals(mLogo)){
					//********************************************************开始直播超时******************************************************//
					Logger.debug("TribeExpActivity","开始直播超时:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						listener.onLiveStartTimeout(roomJid, fromUser, fromNick);
					}
				
					
				}else if("ENTER".equals(mLogo)){
					//********************************************************进入房间******************************************************//
					Logger.debug("TribeExpActivity","进入房间:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						// Entry notifications carry only the nickname, while leave notifications
						// below also pass the user id.
						listener.onMemberEnter(fromNick);
					}
					
					
				}else if("OUT".equals(mLogo)){
					//********************************************************离开房间******************************************************//
					Logger.debug("TribeExpActivity","离开房间:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						listener.onMemberLeave(fromUser, fromNick);
					}
					
					
				}else if("TS".equals(mLogo)){
					//********************************************************房间聊天消息******************************************************//
					Logger.debug("TribeExpActivity","房间聊天消息:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						// Room chat passes sender id, nickname and the mText body; private
						// messages below omit the sender id.
						listener.onRoomMessage(fromUser, fromNick, mText);
					}
					
					
				}else if("DL".equals(mLogo)){
					//********************************************************被踢出房间消息******************************************************//
					Logger.debug("TribeExpActivity","被踢出房间消息:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
					}
					
					
				}else if("TC".equals(mLogo)){
					//********************************************************退出房间消息******************************************************//
					Logger.debug("TribeExpActivity","退出房间消息:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
					}
					
					
				}else if("JS".equals(mLogo)){
					//********************************************************解散房间、消息******************************************************//
					Logger.debug("TribeExpActivity","解散房间、消息:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
					}
					
					
				} else if("PR".equals(mLogo)){
					//********************************************************私聊消息******************************************************//
					Logger.debug("TribeExpActivity","私聊消息:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						listener.onPrivateMessage(fromNick, mText);
					}
					
				}else if("MIC".equals(mLogo)){
					//********************************************************成员抢麦******************************************************//
					Logger.debug("TribeExpActivity","成员抢麦:房间jid="+roomId+", 发送者="+fromUser);
					for (TribeEventListener listener : TribeExpActivity.messageListeners) {
						// A member's mic grab carries the room jid and sender, unlike mic open and
						// close above, which pass nothing.
						listener.onMicGrab(roomJid, fromUser, fromNick);
					}
					
				}
				
			}
			
		}else if("com.ixnetix.pocketlife.boradcast.CALL_INCALLCOMING".equals(broadcastActionName)){
			
			// The static callback may be null, so it is checked; this path has no telephony handle
			// and passes null.
			if (TribeExpChatActivity.callStateCallback != null) {
				TribeExpChatActivity.callStateCallback.onTelephonyReady(null);
			}
			
		}else if("com.ixnetix.pocketlife.NETCHANGE".equals(broadcastActionName)){
			Logger.debug("TribeExpActivity","网络状态改变监听");
			
			// Network changes are not filtered by room; every registered listener is told.
			for (TribeEventListener listener : TribeExpActivity.messageListeners) {
				listener.onNetworkChanged();
			}
			
		}else if("com.ixnetix.pocketlife.WN_USERLEFT".equals(broadcastActionName)){
			// "data" holds the departing user's name and may be null; it is passed on unchanged.
			String userName = intent.getStringExtra("data");
			Logger.debug("TribeExpActivity","用户离开: "+userName);
			for (TribeEventListener listener : TribeExpActivity.messageListeners) {
				listener.onUserLeft(userName);
			}
			
		}
	}
	
	
}
