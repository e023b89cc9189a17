package com.ixnetix;

import com.ixnetix.pocketlife.model.MicLiveState;

/**
 * Callbacks that TribeBroadcastReceiver fires for the current room. Arguments come straight from
 * broadcast extras and may be null.
 */
public interface TribeEventListener {
	/*
	 * 开启抢麦
	 */
	void onMicGrabOpened();
	
	/*
	 * 关闭抢麦
	 */
	void onMicGrabClosed();
	
	/*
	 * 开始直播超时
	 */
	void onLiveStartTimeout(String roomJid, String user, String nick);
	
	/**
	 * 开始直播
	 */
	void onLiveStart(String roomJid);
	
	/*
	 * 开始音频直播成功
	 */
	void onAudioLiveStarted(String roomJid, String user, String nick, String sessionId);
	
	/*
	 * 开始视频直播成功
	 */
	void onVideoLiveStarted(String roomJid, String user, String nick, String sessionId);
	
	/*
	 * 进入房间
	 */
	void onMemberEnter(String nick);
	
	/*
	 * 离开房间
	 */
	void onMemberLeave(String user, String nick);
	
	/*
	 * 房间聊天消息
	 */
	void onRoomMessage(String user, String nick, String mText);
	
	/**
	 * 成员抢麦
	 * @param roomJid 房间jid
	 * @param user 操作成员
	 * @param nick 操作成员昵称
	 */
	void onMicGrab(String roomJid, String user, String nick);
	
	/**
	 * 网络状态改变
	 */
	void onNetworkChanged();
	
	/**
	 * 收到用户离开广播
	 */
	void onUserLeft(String user);
	
	/**
	 * 私聊消息
	 */
	void onPrivateMessage(String nick, String text);
	
	/**
	 * The live state comes from the room manager or is parsed from the broadcast subject JSON.
	 * user may be null.
	 */
	void onSubjectChanged(MicLiveState liveState, String roomJid, String user);
}
