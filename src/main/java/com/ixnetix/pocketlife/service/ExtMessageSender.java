/*
 * Builds ExtMessage payloads for call signalling, room and tribe events, invitations, music
 * requests and plain text, and hands each one to the message binder obtained from AppApplication.
 * Most public methods pick a Logo, SType and Type, then delegate to a few private builders that
 * fill generic fields by position. Those builders call sendChatMessage for a single recipient or
 * sendGroupMessage for a room. Every method is static and keeps no state of its own; the current
 * user's name and nickname are read from AppConfig at send time. Each method returns the binder's
 * boolean result, except two that return false before building anything when given an unknown flag
 * or status.
 */
package com.ixnetix.pocketlife.service;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.ExtMessage.Logo;
import com.ixnetix.pocketlife.model.ExtMessage.MPLAYMODE;
import com.ixnetix.pocketlife.model.ExtMessage.MSTATE;
import com.ixnetix.pocketlife.model.ExtMessage.SType;
import com.ixnetix.pocketlife.model.ExtMessage.Type;
import com.ixnetix.pocketlife.utils.Logger;

public final class ExtMessageSender {

	/**
	 * 发送包含用户信息的logo消息
	 */
	private static boolean sendLogoMessageWithUser(Logo logo, String fromJid, String fromName, String fromNickname, String toJid) {
		// Arguments are reused in generic slots: fromJid goes to title, fromName to subtitle,
		// fromNickname to linkUrl and toJid to fileName, while imageUrl and extra carry the local
		// user's name and nickname.
		ExtMessage message = new ExtMessage();
    	message.setMessageType(Type.WN);
		message.setLogo(logo);
		message.setSType(SType.T);
		message.setTitle(fromJid);
		message.setSubtitle(fromName);
		message.setLinkUrl(fromNickname);
		message.setFileName(toJid);
		message.setImageUrl(AppConfig.getUserInfo().getUSERNAME());
		message.setExtra(AppConfig.getUserInfo().getNICKNAME());

		// Sent as a group message addressed to fromJid, so callers pass the room JID first; toJid
		// travels only inside fileName and is not used as the address.
		return AppApplication.getInstance().getMessageBinder().sendGroupMessage(message, fromJid);
	}
	
	/**
	 * 发送logo消息
	 */
	private static boolean sendLogoMessage(Logo logo, String toJid, String title, String subtitle, String linkUrl, String text) {
		ExtMessage message = new ExtMessage();
		message.setMessageType(Type.WN);
		message.setLogo(logo);
		message.setTitle(title);
		message.setSubtitle(subtitle);
		message.setLinkUrl(linkUrl);
		
		message.setSType(SType.T);
		// The text rides in sessionId; sendJoinInviteRejection and sendJoinInviteAccept pass null
		// here.
		message.setSessionId(text);
    	
		// Unlike sendLogoMessageWithUser, this goes one-to-one to toJid.
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(message, toJid);		
	}
	
    /**
     * 拒绝视频连线
     */
    public static boolean rejectVideoCall(String toJid) {
    	// Type P with logo RF; audio rejections reuse the same helper with SType.A.
    	return sendRejection(toJid, SType.V);
    }
    
    /**
     * 发送拒绝通知
     */
    private static boolean sendRejection(String toJid, SType sType) {
		ExtMessage message = new ExtMessage();
    	message.setMessageType(Type.P);
    	message.setLogo(Logo.RF);
    	message.setSType(sType);
    	// The fixed notice text travels in sessionId.
    	message.setSessionId("对方拒绝了你的请求");
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(message, toJid);    
	}
    
    /**
     * 发送通话请求
     */
    private static boolean sendCallInvite(String toJid, SType sType, String userName) {
    	ExtMessage message = new ExtMessage();
    	message.setMessageType(Type.P);
    	message.setLogo(Logo.RQ);
    	message.setSType(sType);
       	// sendAcceptCall sets the same fixed stream base address, so both the invite and the
       	// acceptance carry it.
       	message.setGroupId("rtmp://www.chat.example:1935/sip/");
       	
    	// For video the caller data goes in nickname, for audio in status; any other SType leaves
    	// nickname, status and sessionId all unset.
    	if (sType.equals(SType.V)) {
    		message.setNickname(userName);
    		message.setSessionId("用户  " + AppConfig.getUserInfo().getNICKNAME() + " 邀请你进行视频通话");
    	} else if (sType.equals(SType.A)) {
    		message.setStatus(userName);
    		message.setSessionId("用户  " + AppConfig.getUserInfo().getNICKNAME() + " 邀请你进行音频通话");
    	}     	

    	// A new session id is requested from the application after the message is built and before
    	// it is sent, on every invite.
    	AppApplication.getInstance().newSessionId();
    	return AppApplication.getInstance().getMessageBinder().sendChatMessage(message, toJid);
	}
    
    /**
     * 发送聊天消息
     */
    public static boolean sendChatMessage(String toJid, SType sType, String name, String nickName, String avatarUrl, String text) {
		// Logs the full message text at debug level.
		Logger.debug("SendExtMessage", "发送微部落私聊消息: toJid=" + toJid + ", type=" + sType + ", text=" + text);
		
    	ExtMessage message = new ExtMessage();
		message.setMessageType(Type.WN);
		message.setLogo(Logo.PR);
		message.setTitle(name);
		message.setSubtitle(nickName);
		message.setLinkUrl(avatarUrl);
		
		// Unlike the logo helpers, the caller chooses the SType here.
		message.setSType(sType);
		message.setSessionId(text);		
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(message, toJid);
	}
    
    /**
     * 发送视频邀请
     */
    public static boolean sendVideoInvite(String toJid, String userName) {
    	return sendCallInvite(toJid, SType.V, userName);
    }
    
    /**
     * 发送音频通知
     */
    public static boolean sendAudioNotice(String toJid, String userName, String rtmpUrl) {
       	ExtMessage msg = new ExtMessage();
    	msg.setMessageType(Type.M);
    	msg.setLogo(Logo.TS);
    	msg.setSType(SType.A);
    	msg.setStatus(userName);
    	// rtmpUrl goes in filePath here, whereas the video notice puts it in duration.
    	msg.setFilePath(rtmpUrl);
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(msg, toJid);
    }
    
    /**
     * 发送微部落房间聊天消息
     */
    public static boolean sendRoomChatMessage(String roomJid, String name, String userName, SType sType, String text) {
		Logger.debug("SendExtMessage", "发送微部落房间聊天消息: roomJid=" + roomJid + ", text=" + text);

		ExtMessage message = new ExtMessage();
		message.setMessageType(Type.WN);
		// Room chat uses logo TS with type WN, and fileName is set to an empty string.
		message.setLogo(Logo.TS);

		message.setSType(sType);
		message.setSessionId(text);
		
    	message.setTitle(roomJid);
    	message.setSubtitle(name);
    	message.setLinkUrl(userName);	
    	message.setFileName("");
    	
    	// Addressed to the room itself through sendGroupMessage.
    	return AppApplication.getInstance().getMessageBinder().sendGroupMessage(message, roomJid);
	}
    
    /**
     * 发送视频通知
     */
    public static boolean sendVideoNotice(String toJid, String userName, String rtmpUrl, String quality) {
    	ExtMessage msg = new ExtMessage();
    	msg.setMessageType(Type.M);
    	msg.setLogo(Logo.TS);
    	msg.setSType(SType.V);
    	msg.setNickname(userName);
    	// rtmpUrl travels in duration and quality in filePath.
    	msg.setDuration(rtmpUrl);
    	msg.setFilePath(quality);
    	
    	return AppApplication.getInstance().getMessageBinder().sendChatMessage(msg, toJid);
    }

	/**
	 * 发送直播开始消息
	 */
	public static boolean sendLiveStart(String roomJid, String userName ,String userJid, String dealerJid,String nickName) {
		Logger.debug("SendExtMessage", "发送微部落发送直播消息: roomJid=" + roomJid +", userJid="+userJid);
		// Positional mapping: roomJid becomes title, userName subtitle, dealerJid linkUrl and
		// nickName fileName, and the message is delivered to userJid rather than to the room.
		return sendRoomLogoMessage(Logo.START,roomJid,userJid,userName,dealerJid,nickName);
	}
	
	/**
	 * 发送申请，同意，拒绝消息
	 */
	public static boolean sendJoinRequestReply(String roomJid ,String toJid, String dealerJid ,String dealerName ,int flag) {
		Logger.debug("SendExtMessage", "发送微部落 申请/同意/拒绝 消息: roomJid=" + roomJid +", toUserJid="+toJid+", flag"+flag);

		// Flag 1 keeps RQ, 2 selects AN and 3 selects RF; any other flag, such as 4, returns false
		// without sending. The reply goes to toJid with dealerJid as subtitle, dealerName as
		// linkUrl and an empty fileName.
		Logo logo = Logo.RQ;
		if (flag == 1)
			logo = Logo.RQ;
		else if (flag == 2)
			logo = Logo.AN;
		else if (flag == 3)
			logo = Logo.RF;
		else
			return false;
		return sendRoomLogoMessage(logo,roomJid,toJid,dealerJid,dealerName,"");
	}
	
	/**
	 * 发送抢麦消息
	 */
	public static boolean sendMicGrabMessage(String roomJid, String dealerName ,String dealerJid, boolean flag) {
		Logger.debug("SendExtMessage", "发送微部落发送抢麦消息 : roomJid=" + roomJid +", flag="+flag);
		// true selects BEGIN, false selects END.
		Logo logo = Logo.END;
		if (flag)
			logo = Logo.BEGIN;
		// dealerName fills the fromName slot (subtitle) and dealerJid the fromNickname slot
		// (linkUrl); the group message goes to roomJid with an empty fileName.
		return sendLogoMessageWithUser(logo, roomJid,dealerName ,dealerJid , "");
	}

	/**
	 * Alias that forwards to sendMicGrabMessage with identical arguments.
	 */
	public static boolean sendMicGrab(String roomJid, String dealerName ,String dealerJid, boolean flag) {
		return sendMicGrabMessage(roomJid, dealerName, dealerJid, flag);
	}
	
	/**
	 * 发送直播成功或停止消息
	 */
	public static boolean sendLiveStatus(String roomJid, String dealerJid, String dealerName, boolean flag, int status ,String nickname ) {
		Logger.debug("SendExtMessage", "发送微部落直播成功或停止直播: roomJid=" + roomJid +", flag="+status);
		// Status 1 gives VSTARTSUCC when flag is true and ASTARTSUCC when it is false; status 2
		// gives STOP; any other status, such as 0, returns false. flag matters only when status is
		// 1.
		Logo logo = Logo.STOP;
		if (status == 1)
			logo = flag ? Logo.VSTARTSUCC : Logo.ASTARTSUCC;
		else if (status == 2)
			logo = Logo.STOP;
		else
			return false;
		// A null nickname becomes an empty string, so fileName is never null here; dealerJid lands
		// in subtitle and dealerName in linkUrl.
		return sendLogoMessageWithUser(logo, roomJid,dealerJid ,dealerName,	(nickname == null) ? "" : nickname );
	}
	
	/**
	 * 发送roomLogo消息
	 */
	private static boolean sendRoomLogoMessage(Logo logo, String roomJid, String toJid,String subtitle,String linkUrl,String fileName) {
		ExtMessage message = new ExtMessage();
		message.setMessageType(Type.WN);
		message.setLogo(logo);
		message.setSType(SType.T);
		message.setTitle(roomJid);
		message.setSubtitle(subtitle);
		message.setLinkUrl(linkUrl);
		message.setFileName(fileName);
		
		// Sends one-to-one to toJid; roomJid travels only in title.
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(message, toJid);
	}
	
	/**
	 * 发送语音拒绝通知
	 */
	public static boolean sendAudioRejectNotice(String toJid) {
		Logger.debug("SendExtMessage", "给对方发送语音拒绝通知");
	
		return sendRejection(toJid, SType.A);
	}
	
	/**
	 * 发送挂断信息
	 */
	private static boolean sendHangUp(String toJid, SType sType) {    	
    	ExtMessage message = new ExtMessage();
    	message.setMessageType(Type.P);
    	// Carries no text or caller data, only logo HU and the SType that distinguishes video from
    	// audio.
    	message.setLogo(Logo.HU);
    	message.setSType(sType);
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(message, toJid);  
	}
	
	/**
	 * 发送接受通知
	 */
	private static boolean sendAcceptCall(String toJid, SType sType, String data) {    	
		ExtMessage message = new ExtMessage();
    	message.setMessageType(Type.P);
    	message.setLogo(Logo.AN);
    	message.setGroupId("rtmp://www.chat.example:1935/sip/");
    	message.setSType(sType);    	
    	// Same split as sendCallInvite: data goes to nickname for video and to status for audio,
    	// and no sessionId text is set.
    	if (sType.equals(SType.V)) {
    		message.setNickname(data);
    	} else if (sType.equals(SType.A)) {
    		message.setStatus(data);
    	} 
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(message, toJid);  
	}
	
	/**
	 * 发送语音请求
	 */
	public static boolean sendAudioCallRequest(String toJid, String userInfo) {
		Logger.debug("SendExtMessage", "给对方送音频电话请求");
		return sendCallInvite(toJid, SType.A, userInfo);
	}
	
	/**
	 * 发送位置和备注消息
	 */
	public static boolean sendPresenceMessage(String toJid, String groupJid, String userName) {
	       	ExtMessage msg = new ExtMessage();
	    	msg.setMessageType(Type.M);
	    	msg.setLogo(Logo.TS);
	    	// Uses SType I; groupJid is stored in location and userName in remark.
	    	msg.setSType(SType.I);
	    	msg.setLocation(groupJid);
	    	msg.setRemark(userName);
			return AppApplication.getInstance().getMessageBinder().sendChatMessage(msg, toJid);
	}
	
	public static boolean sendJoinInviteRejection(String toJid, String dealerJid, String dealerName,String title) {
		Logger.debug("SendExtMessage", "发送拒绝邀请入部落消息: toJid=" + toJid);

		// No text is passed, so sessionId is null, and title lands in linkUrl.
		return sendLogoMessage(Logo.RQINV,toJid,dealerJid,dealerName,title,null);
	}
	
	/**
	 * 发送邀请入部落消息
	 */
	public static boolean sendJoinInvite(String toJid, String dealerJid, String dealerName, String dealerNickname,String name) {
		Logger.debug("SendExtMessage", "发送邀请成员加入部落消息: toJid=" + toJid);

		// name rides in sessionId and dealerNickname in linkUrl.
		return sendLogoMessage(Logo.INV,toJid,dealerJid,dealerName,dealerNickname,name);
	}

	public static boolean sendEnterRoomMessage(String dealerJid, String dealerName,String userName, boolean flag) {
		Logger.debug("SendExtMessage", "发送微部落进入和离开房间消息: roomJid=" + dealerJid +", flag="+flag);
		// true sends ENTER and false sends OUT, as a group message addressed to dealerJid, which
		// the log labels as the room.
		Logo logo = Logo.OUT;
		if (flag)
			logo = Logo.ENTER;
        return sendLogoMessageWithUser(logo, dealerJid,dealerName ,userName , "");
	}
	/**
	 * 拒接视频通话
	 */
	public static boolean sendVideoHangUp(String toJid) {
		return sendHangUp(toJid,SType.V);
	}

	/**
	 * 同意视频通话
	 */
	public static boolean sendVideoAccept(String toJid, String userInfo) {
		return sendAcceptCall(toJid, SType.V, userInfo);
	}
	
	/**
	 * 发送成员消息
	 */
	public static boolean sendMemberMessage(String toJid, String location, String remark) {
    	ExtMessage msg = new ExtMessage();
    	msg.setMessageType(Type.M);
    	msg.setLogo(Logo.TS);
    	msg.setSType(SType.M);
    	// location is stored in the timestamp field, with SType M.
    	msg.setTimestamp(location);
    	msg.setRemark(remark);    	
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(msg, toJid);
	}
	
	public static boolean sendJoinInviteAccept(String toJid, String dealerJid, String dealerName,String title) {
		Logger.debug("SendExtMessage", "发送同意邀请入部落消息: toJid=" + toJid);

		// Mirrors sendJoinInviteRejection but uses logo ANINV.
		return sendLogoMessage(Logo.ANINV,toJid,dealerJid,dealerName,title,null);
	}
	
	/**
	 * 拒接语音通话
	 */
	public static boolean sendAudioHangUp(String toJid) {
		return sendHangUp(toJid,SType.A);
	}

	/**
	 * 同意语音通话
	 */
	public static boolean sendAudioAccept(String toJid, String userInfo) {
		return sendAcceptCall(toJid, SType.A, userInfo);
	}

	public static boolean sendMicRequest(String roomJid, String dealerName, String userName) {
		Logger.debug("SendExtMessage", "发送微部落抢麦消息: roomJid=" + roomJid + ", roomName=" + userName);
		// Group message to roomJid with logo MIC; dealerName becomes subtitle and userName
		// linkUrl.
		return sendLogoMessageWithUser(Logo.MIC, roomJid, dealerName, userName, "");	
	}
	
	/**
	 * 点播音乐
	 */
	public static boolean sendMusicPlay(String toJid, String music, String index,
			String quality) {
		ExtMessage message = new ExtMessage();
		message.setMessageType(Type.WN);
		message.setLogo(Logo.DB);
		message.setState(MSTATE.P);
		// The stream name is the string form of Type.WN, an underscore and toJid; toJid names the
		// stream but is not the recipient.
		String sender = Type.WN.toString() + "_" + toJid;		    	
		message.setSender(sender);
		message.setPlayMode(MPLAYMODE.XH);
		message.setBody(music);
		message.setDuration(index);
		message.setSType(SType.A);
		message.setFileName(quality);
		Logger.debug("SendExtMessage", "点播音乐-音乐名： " + music);
		Logger.debug("SendExtMessage", "点播音乐-点播索引： " + index);
		Logger.debug("SendExtMessage", "点播音乐-流名称： " + sender);
		// Delivered to the filelive account on the configured XMPP domain, with state P, play mode
		// XH, the index in duration and quality in fileName.
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(message,
				"filelive@" + AppConfig.xmppDomain);
	}
	
	/**
	 * 发送text消息给对方
	 */
	public static boolean sendTextMessage(String toJid, String body) {
		ExtMessage msg = new ExtMessage();
		msg.setMessageType(Type.M);
		msg.setLogo(Logo.TS);
		msg.setSType(SType.T);
		// Body text travels in sessionId with SType T and logo TS.
		msg.setSessionId(body);
		return AppApplication.getInstance().getMessageBinder().sendChatMessage(msg, toJid);
	}
}
