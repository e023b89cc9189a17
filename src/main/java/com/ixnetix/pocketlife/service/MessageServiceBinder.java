/*
 * Exposes the messaging service's XMPP operations to bound clients. These cover one-to-one and
 * group sends, joining and leaving a room, roster changes and queries, room subject state and an
 * update check. The chat, roster and presence methods first test
 * messageService.connection.isConnected(); when it is false they call postReconnect and return
 * false or an empty map. Sessions are shared through GlobalData: chatMap caches one Chat per
 * recipient string, and GlobalData.service holds the current room, which setRoomSubject and
 * sendGroupMessage use and leaveRoom resets to null. The trailing block of alternate names only
 * delegates.
 */
package com.ixnetix.pocketlife.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.MicLiveState;
import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.VersionModel;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.utils.GlobalData;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.VersionChecker;
import com.ixnetix.UpdateActivity;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.MessageEventManager;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;

/**
 * @desc : 服务绑定类
 */
public final class MessageServiceBinder extends Binder {

	final MessageService messageService;

	public MessageServiceBinder(MessageService service) {
		this.messageService = service;
	}

	/**
	 * Static because it needs only GlobalData.service, not the binder's state. The state is
	 * stamped with the current time before serialising, so every call yields a new subject string.
	 * It returns false when no room is held or when changeSubject throws XMPPException; other
	 * exceptions propagate.
	 */
	public static boolean setRoomSubject(MicLiveState serviceInfo) {
		boolean suc = false;
		if (GlobalData.service != null) {
			try {
				serviceInfo.setTimestamp(System.currentTimeMillis());
				Logger.debug("MessageService","设置房间主题： " + serviceInfo.toJson());
				GlobalData.service.changeSubject(serviceInfo.toJson());
				Logger.debug("MessageService","设置房间主题成功");
				suc = true;
			} catch (XMPPException e) {
				e.printStackTrace();
				Logger.debug("MessageService","设置房间主题异常：" + e.getMessage());
			}
		} else {
			Logger.debug("MessageService","设置房间主题失败");
		}
		return suc;
	}

	public final void postReconnect() {
		// Message 0 to the service handler is the same signal sent after a failed send and by
		// NetworkChangeReceiver when the network comes up.
		messageService.handler.sendEmptyMessage(0);
	}

	public final boolean sendChatMessage(ExtMessage extMessage, String to) {
		boolean create = false;
		try {
			// Returns false for a null message, a null or empty recipient, or a closed connection;
			// the closed-connection case also posts message 0.
			if (extMessage == null || to == null || "".equals(to)) {
				return create;
			}
			// 未连接，返回false
			if (!messageService.connection.isConnected()) {
				postReconnect();
				return create;
			}

			Chat chat = GlobalData.chatMap.get(to);
			if (chat == null) {
				// createChat2 stores the new chat in chatMap, which is why the chat is read back
				// from there.
				create = messageService.binder.createChat2(to);
				if (!create) {
					return create;
				} else {
					chat = GlobalData.chatMap.get(to);
				}
			}

			Message msg = new org.jivesoftware.smack.packet.Message();
			msg.setBody("examplechat");
			DefaultPacketExtension ext = new DefaultPacketExtension("html", AppConfig.exmsgNs);
			// toString is called on the message type, logo and sType, so a null in any of them
			// throws and the outer catch returns false.
			ext.setValue("mType", extMessage.getMessageType().toString());
			ext.setValue("mLogo", extMessage.getLogo().toString());
			ext.setValue("msType", extMessage.getSType().toString());
			ext.setValue("mText",
					MessageService.convertXmlEntities(extMessage.getSessionId2(), true));
			ext.setValue("mVideo", extMessage.getNickname());
			ext.setValue("mSound", extMessage.getStatus());
			ext.setValue("mUrl", extMessage.getGroupId());
			ext.setValue("mFrame", extMessage.getDuration());
			ext.setValue("mImage", extMessage.getTimestamp());
			ext.setValue("mAccessories", extMessage.getLocation());
			ext.setValue("mTs", String.valueOf(new java.util.Date().getTime()));
			// A non-empty file name fills the sessionId slot; otherwise the application's own
			// session id is sent.
			if (extMessage.getFileName() != null && !"".equals(extMessage.getFileName())) {
				ext.setValue("sessionId", extMessage.getFileName());
			} else {
				ext.setValue("sessionId", AppApplication.getInstance().getSessionId());
			}
			ext.setValue("length", extMessage.getFilePath());
			ext.setValue("size", extMessage.getRemark());
			ext.setValue("roomJid", extMessage.getTitle());
			ext.setValue("roomId", extMessage.getSubtitle());
			ext.setValue("roomName", extMessage.getLinkUrl());
			ext.setValue("fromUser", AppConfig.getUserInfo().getUSERNAME());
			ext.setValue("fromNick", AppConfig.getUserInfo().getNICKNAME());

			ext.setValue("mResult", extMessage.getText());
			ext.setValue("mFile", extMessage.getBody());
			// Compared with sendGroupMessage, this extension also carries the file, state, stream,
			// length, size and optional play-mode keys.
			ext.setValue("mState", extMessage.getState() + "");
			ext.setValue("mResult", extMessage.getText());
			ext.setValue("mStreamName", extMessage.getSender());
			if (extMessage.getPlayMode() != null) {
				ext.setValue("mPlayMode", extMessage.getPlayMode().model + "");
			}
			msg.addExtension(ext);
			// 请求离线与输入状态通知
			MessageEventManager.addNotificationsRequests(msg, true, false, false, true);
			// 发送消息
			try {
				// A failed send disconnects, posts message 0 and returns false, even when the chat
				// was created in this call.
				chat.sendMessage(msg);
				create = true;
			} catch (Exception e) {
				e.printStackTrace();
				if (messageService.connection != null) {
					messageService.connection.disconnect();
				}
				messageService.handler.sendEmptyMessage(0);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return create;
	}

	/**
	 * 创建单人聊天
	 */
	public final boolean createChat2(String to) {
		// The chat is created with no message listener and cached under the exact to string,
		// replacing any chat already cached for it. The key is not normalised, so "bob" and
		// "bob@domain" are separate entries.
		boolean suc;
		if (!messageService.connection.isConnected()) {
			postReconnect();
			suc = false;
		} else {
			Chat chat = messageService.connection.getChatManager().createChat(to, null);
			GlobalData.chatMap.put(to, chat);
			suc = true;
		}
		return suc;
	}

	/**
	 * 添加好友
	 */
	public final boolean addFriend(String userName, String nickName) {
		boolean suc = false;
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else if (messageService.roster != null) {
			try {
				// A bare user name gets @ plus AppConfig.xmppDomain, e.g. bob becomes
				// bob@<xmppDomain>. A name that already contains @ is used unchanged.
				if (!userName.contains("@")) {
					userName += "@" + AppConfig.xmppDomain;
				}
				messageService.roster.createEntry(userName, nickName, null);
				suc = true;
			} catch (Exception e) {
				// Returns false when disconnected, when no roster is loaded, or when createEntry
				// throws.
				Logger.error("MessageService",e.getMessage());
			}
		}
		return suc;
	}

	public final void disconnect() {
		if (messageService.connection != null) {
			try {
				// Any exception from disconnect is swallowed, so callers get no result either way.
				messageService.connection.disconnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 发送群组消息
	 */
	public final boolean sendGroupMessage(ExtMessage extMessage, String to) {
		boolean suc = false;

		// 未连接，返回false
		if (!messageService.connection.isConnected()) {
			postReconnect();
			return suc;
		} else {
			// 未在房间内时先加入房间
			if (GlobalData.service == null) {
				// A room is joined only when none is held. If one is already held, the message
				// goes to that room whatever to names.
				boolean join = messageService.binder.joinRoom(to);
				if (!join) {
					Logger.debug("MessageService","加入房间失败：" + to);
					return suc;
				}
			}

			// createMessage addresses the message to the room held in GlobalData.service.
			Message msg = GlobalData.service.createMessage();

			DefaultPacketExtension ext = new DefaultPacketExtension("html", AppConfig.exmsgNs);
			ext.setValue("mType", extMessage.getMessageType().toString());
			ext.setValue("mLogo", extMessage.getLogo().toString());
			ext.setValue("msType", extMessage.getSType().toString());
			ext.setValue("mText",
					MessageService.convertXmlEntities(extMessage.getSessionId2(), true));
			ext.setValue("mVideo", extMessage.getNickname());
			ext.setValue("mSound", extMessage.getStatus());
			ext.setValue("mUrl", extMessage.getGroupId());
			ext.setValue("mFrame", extMessage.getDuration());
			ext.setValue("mImage", extMessage.getTimestamp());
			ext.setValue("mAccessories", extMessage.getLocation());
			ext.setValue("mTs", String.valueOf(new java.util.Date().getTime()));

			ext.setValue("roomJid", extMessage.getTitle());
			ext.setValue("roomId", extMessage.getSubtitle());
			ext.setValue("roomName", extMessage.getLinkUrl());
			// Unlike sendChatMessage, sessionId is taken from the file name with no fallback to
			// the application session id.
			ext.setValue("sessionId", extMessage.getFileName());
			ext.setValue("fromUser", AppConfig.getUserInfo().getUSERNAME());
			ext.setValue("fromNick", AppConfig.getUserInfo().getNICKNAME());
			msg.setBody("examplechat");
			msg.addExtension(ext);
			// 发送消息
			try {
				GlobalData.service.sendMessage(msg);
				suc = true;
			} catch (Exception e) {
				// On failure, as in sendChatMessage, the connection is dropped, message 0 is
				// posted and false is returned.
				Logger.error("MessageService",e.getMessage());
				if (messageService.connection != null) {
					messageService.connection.disconnect();
				}
				messageService.handler.sendEmptyMessage(0);
			}
		}
		return suc;
	}

	/**
	 * 加入房间
	 */
	public final boolean joinRoom(String room) {
		boolean suc = false;
		// ready tracks the connection and room setup, and suc becomes ready only if
		// registerMessageListener succeeds. A closed connection does not stop the later steps, but
		// the result is then false even if they work.
		boolean ready = true;
		try {
			// 未连接，通知重连
			if (!messageService.connection.isConnected()) {
				Logger.debug("MessageService","===========joinMuc_mXMConnection.isConnected=false===");
				postReconnect();
				Logger.debug("MessageService","===========joinMuc_通知重连===");
				ready = false;
			}

			Logger.debug("MessageService","加入多人聊天：" + room);
			if (room.indexOf("@") < 0) {
				// A room name without @ is qualified, e.g. lobby becomes
				// lobby@conference.<xmppDomain>.
				room += "@conference." + AppConfig.xmppDomain;
			}

			// 初始化房间信息
			if (!messageService.initRoom(room)) {
				Logger.debug("MessageService","===========joinMuc_initRoom=false===");
				ready = false;
			}

			// 创建群聊 监听
			if (!messageService.registerMessageListener()) {
				Logger.debug("MessageService","===========joinMuc_joinRoom=false===");
			} else {
				suc = ready;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suc;
	}

	/**
	 * Detaches every listener RoomChat recorded, removes the service's packet listener from the
	 * connection, then leaves and clears GlobalData.service. The next group send therefore joins
	 * again.
	 */
	public final void leaveRoom() {
		try {
			if (GlobalData.service != null) {
				List<PacketListener> listeners = GlobalData.service.getMessageListeners();
				for (PacketListener packetListener : listeners) {
					GlobalData.service.removeMessageListener(packetListener);
				}
				List<ParticipantStatusListener> plisteners = GlobalData.service
						.getParticipantStatusListeners();
				for (ParticipantStatusListener participantStatusListener : plisteners) {
					GlobalData.service.removeParticipantStatusListener(participantStatusListener);
				}
				messageService.connection.removePacketListener(messageService.packetListener);
				GlobalData.service.leave();
				GlobalData.service = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除好友
	 */
	public final boolean deleteFriend(String userName) {
		boolean suc = false;
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else if (messageService.roster != null) {
			try {
				// Names are domain-qualified the same way as in addFriend. Any exception from the
				// lookup or the removal leaves the result false.
				if (!userName.contains("@")) {
					userName += "@" + AppConfig.xmppDomain;
				}
				RosterEntry entry = messageService.roster.getEntry(userName);
				Logger.debug("MessageService","删除好友:" + userName);
				messageService.roster.removeEntry(entry);
				suc = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return suc;
	}

	/**
	 * 获取好友在线状态
	 * 
	 * @return 好友状态, 0离线, 1在线
	 */
	public final HashMap<String, Integer> getFriendPresence() {
		HashMap<String, Integer> presences = new HashMap<String, Integer>();
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else if (messageService.roster != null) {
			// Keys are the user part before @, so entries from different domains with the same
			// user part overwrite one another. An empty map can mean no contacts, no roster or a
			// closed connection.
			for (RosterEntry entry : messageService.roster.getEntries()) {
				presences.put(entry.getUser().split("@")[0],
						messageService.roster.getPresence(entry.getUser()).isAvailable() ? 1 : 0);
			}
		}
		return presences;
	}

	/**
	 * 接受好友请求
	 */
	public final boolean acceptFriend(String jID) {
		boolean suc = false;
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else if (messageService.roster != null) {
			try {
				if (!jID.contains("@")) {
					jID += "@" + AppConfig.xmppDomain;
				}
				// Sends a subscribed presence to approve the peer, then adds the peer to the own
				// roster with the user part as nickname. addFriend's result is ignored, so true
				// only means the packet was sent.
				Presence subscribed = new Presence(Presence.Type.subscribed);
				subscribed.setTo(jID);
				messageService.connection.sendPacket(subscribed);
				this.addFriend(jID, jID.split("@")[0]);
				suc = true;
			} catch (Exception e) {
			}
		}
		return suc;
	}

	/**
	 * 获取好友订阅关系
	 * 
	 * @return <用户名, 关系类型>
	 */
	public final HashMap<String, String> getFriendTypes() {
		HashMap<String, String> types = new HashMap<String, String>();
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else if (messageService.roster != null) {
			for (RosterEntry entry : messageService.roster.getEntries()) {
				// Subscription both maps to "3" and every other type to "2". An entry with one
				// specific display name is forced to "3" whatever its subscription.
				if (entry.getType() == RosterPacket.ItemType.both) {
					types.put(entry.getUser().split("@")[0], "3");
				} else {
					types.put(entry.getUser().split("@")[0], "2");
				}
				if ("掌上e族客服".equals(entry.getName())) {
					types.put(entry.getUser().split("@")[0], "3");
				}
			}
		}
		return types;
	}

	/**
	 * 拒绝好友请求
	 */
	public final boolean rejectFriend(String jID) {
		// Sends "unsubscribed", then removes the roster entry with the full JID including domain.
		boolean suc = false;
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else if (messageService.roster != null) {
			try {
				if (!jID.contains("@")) {
					jID += "@" + AppConfig.xmppDomain;
				}
				Presence unsubscribed = new Presence(Presence.Type.unsubscribed);
				unsubscribed.setTo(jID);
				messageService.connection.sendPacket(unsubscribed);
				deleteFriend(jID);
				suc = true;
			} catch (Exception e) {
			}
		}
		return suc;
	}

	public final void checkUpdate() {
		VersionModel version = VersionChecker.fetchVersion();
		if (null != version) {
			try {
				// UpdateActivity starts only when the fetched versionCode is greater than the
				// installed one; a null fetch does nothing. FLAG_ACTIVITY_NEW_TASK is required
				// because the start comes from a service context, not an activity.
				if (version.getVersionCode() > messageService.getPackageManager().getPackageInfo(
						messageService.getPackageName(), 0).versionCode) {
					Intent intent = new Intent(messageService, UpdateActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("showChecking", false);
					intent.putExtra("version", version);
					messageService.startActivity(intent);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断好友是否在线
	 */
	public final boolean isFriendOnline(String userName) {
		boolean suc = false;
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else if (messageService.roster != null) {
			try {
				// The domain is always appended here, so the method expects a bare user name; a
				// full address would get a second @ suffix. Any exception leaves the result false.
				suc = messageService.roster.getPresence(userName + "@" + AppConfig.xmppDomain).isAvailable();
			} catch (Exception e) {
			}
		}
		return suc;
	}

	/**
	 * Parses the service's cached room subject. A null subject or a null parse result gives a
	 * default MicLiveState, so the result is never null.
	 */
	public final MicLiveState getRoomInfo() {
		MicLiveState server = null;
		if (messageService.currentSubject != null) {
			server = MicLiveState.fromJson(messageService.currentSubject);
		}
		if (server == null) {
			server = new MicLiveState();
		}
		return server;
	}

	// Names the screens use for the methods above.
	public final boolean createChat(String to) {
		return createChat2(to);
	}

	public final MicLiveState getMicLiveState() {
		return getRoomInfo();
	}

	public final MicLiveState getMicState() {
		return getRoomInfo();
	}

	public final MicLiveState getLiveState() {
		return getRoomInfo();
	}

	public static boolean updateMicLiveState(MicLiveState state) {
		return setRoomSubject(state);
	}

	public final boolean requestFriend(String userName, String nickName) {
		return addFriend(userName, nickName);
	}

	public final HashMap<String, Integer> getInviteStates() {
		return getFriendPresence();
	}

	public final HashMap<String, Integer> getContactStatus() {
		return getFriendPresence();
	}

	public final HashMap<String, Integer> getPresenceStates() {
		return getFriendPresence();
	}

	public final HashMap<String, Integer> getOnlineUsers() {
		return getFriendPresence();
	}

	public final boolean isFreeNumber(String userName) {
		return isFriendOnline(userName);
	}

	/** 准备与 jid 的单人聊天 (creates the chat unless one is cached) */
	public final void setCurrentChat(String jid) {
		if (!GlobalData.chatMap.containsKey(jid)) {
			createChat2(jid);
		}
	}

	/** 登录后开始连接 XMPP */
	public final void start() {
		// reconnecting is set before message 0 is posted, so the flag is already true when the
		// handler runs.
		messageService.reconnecting = true;
		postReconnect();
	}

	/** 延迟启动的任务：检查更新 */
	public final void startDelayed() {
		checkUpdate();
	}

	public final boolean isConnected() {
		// Returns false rather than throwing when the service has no connection object.
		return messageService.connection != null && messageService.connection.isConnected();
	}

	/**
	 * Sends our available presence directly to jid, so the peer has it before a call starts.
	 */
	public final void requestPresence(String jid) {
		if (!messageService.connection.isConnected()) {
			postReconnect();
		} else {
			// The presence is sent as given, without qualifying a bare name with the domain.
			Presence presence = new Presence(Presence.Type.available);
			presence.setTo(jid);
			messageService.connection.sendPacket(presence);
		}
	}

	/**
	 * 通讯录号码与姓名 (phone -> name)
	 */
	public final HashMap<String, String> getContactNames() {
		HashMap<String, String> names = new HashMap<String, String>();
		// A new helper is opened for each call and closed after the loop. Keys come from
		// getProvince and values from getAvatar, and a duplicate key keeps the last contact.
		DatabaseHelper helper = new DatabaseHelper(messageService);
		for (ProfileInfo contact : new PhoneFreeDao(helper.getReadableDatabase(),
				messageService.getContentResolver()).loadContacts()) {
			names.put(contact.getProvince(), contact.getAvatar());
		}
		helper.close();
		return names;
	}
}
