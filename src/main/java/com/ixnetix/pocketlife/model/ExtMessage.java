package com.ixnetix.pocketlife.model;

/**
 * Unlike the other models here, this class is not Serializable. SmsInfo stores only its nested
 * SType, which as an enum serializes by name.
 */
public final class ExtMessage {
	
	private String title;
	private String subtitle;
	private String linkUrl;
	private String imageUrl;
	private String extra;
	
	
	/**
	 * These session and file fields start as empty strings and read non-null unless a setter
	 * passes null. The fields above, and text, body and sender, start as null.
	 */
	private String sessionId = "";//会话id
	private String nickname = "";//会话名字
	private String avatarUrl = "";//头像url
	private String groupId = "";//群id
	/**
	 * Starts at "0", so a new message counts as unread until setStatus changes it.
	 */
	private String status = "0";//未读状态（0:表示未读）
	private String timestamp = "";//时间戳
	private String duration = "";//上一条记录时间
	private String location = "";//地点
	
	
	private String fileName = "";//文件名
	private String filePath = "";//文件路径
	private String remark = "";//备注
	private String text;
	private String body;
	private String sender;
	private String ts;//发送时间 (mTs)
	
	private Type messageType;
	private SType sType;
	private Logo logo;
	private MSTATE state;
	/**
	 * Only playMode has an enum default; messageType, sType, logo and state stay null until set.
	 */
	private MPLAYMODE playMode = MPLAYMODE.SX;
	
	public final String getText() {
		return text;
	}
	public final void setLogo(Logo logo) {
		this.logo = logo;
	}
	public final void setPlayMode(MPLAYMODE playMode) {
		this.playMode = playMode;
	}
	public final void setState(MSTATE state) {
		this.state = state;
	}
	public final void setSType(SType sType) {
		this.sType = sType;
	}
	public final void setMessageType(Type messageType) {
		this.messageType = messageType;
	}
	public final void setText(String text) {
		this.text = text;
	}
	public final String getBody() {
		return body;
	}
	public final void setBody(String body) {
		this.body = body;
	}
	public final MSTATE getState() {
		return state;
	}
	
	public final void setSender(String sender) {
		this.sender = sender;
	}
	public final String getSender() {
		return sender;
	}
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public final MPLAYMODE getPlayMode() {
		return playMode;
	}
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public final String getFileName() {
		return fileName;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final String getFilePath() {
		return filePath;
	}
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public final String getRemark() {
		return remark;
	}
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public final Type getMessageType() {
		return messageType;
	}
	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public final Logo getLogo() {
		return logo;
	}
	public final void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public final SType getSType() {
		return sType;
	}
	public final void setStatus(String status) {
		this.status = status;
	}
	public final String getSessionId() {
		return sessionId;
	}
	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public final String getNickname() {
		return nickname;
	}
	public final void setDuration(String duration) {
		this.duration = duration;
	}
	public final String getAvatarUrl() {
		return avatarUrl;
	}
	public final void setLocation(String location) {
		this.location = location;
	}
	public final String getGroupId() {
		return groupId;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getStatus() {
		return status;
	}
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public final String getTimestamp() {
		return timestamp;
	}
	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public final String getDuration() {
		return duration;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final String getLocation() {
		return location;
	}
	public final void setExtra(String extra) {
		this.extra = extra;
	}
	public final String getTitle() {
		return title;
	}
	public final String getSubtitle() {
		return subtitle;
	}
	public final String getLinkUrl() {
		return linkUrl;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	public final String getExtra() {
		return extra;
	}
	public final String getFileNameValue() {
		return ts;
	}
	public final void setFileNameValue(String ts) {
		this.ts = ts;
	}
	
	/*
	 * Names the receivers use. The wire keys go to these slots (see MessageServiceBinder and
	 * IncomingMessageListener): mText sessionId, mVideo nickname, mSound status, mUrl groupId,
	 * mFrame duration, mImage timestamp, mAccessories location, mTs ts, sessionId fileName,
	 * length filePath, size remark, roomJid title, roomId subtitle, roomName linkUrl, fromUser
	 * imageUrl, fromNick extra, mResult text, mFile body.
	 */
	public final String getSessionId2() {
		return sessionId;
	}
	public final void setContent(String content) {
		this.sessionId = content;
	}
	public final String getTitleValue() {
		return title;
	}
	public final String getSubtitleValue() {
		return subtitle;
	}
	public final String getLinkUrlValue() {
		return linkUrl;
	}
	public final String getImageUrlValue() {
		return imageUrl;
	}
	public final String getExtraValue() {
		return extra;
	}
	public final String getVideoUrl() {
		return nickname;
	}
	public final String getAudioUrl() {
		return status;
	}
	/** ExtMessageSender.sendMemberMessage puts the file URL in timestamp (mImage). */
	public final String getFileUrl() {
		return timestamp;
	}
	public final String getXkId() {
		return duration;
	}
	public final String getAvLength() {
		return filePath;
	}
	public final String getImageSize() {
		return remark;
	}
	
	/**
	 * Returns the same sType as getSType, since both names read one field.
	 */
	public final SType getSTypeAlias() {
		return sType;
	}
	
	/**
	 * Constant order fixes ordinal() and values(). Inserting or reordering constants shifts every
	 * later ordinal.
	 */
	public enum Logo {
		
		TS,//普通文本
		RQ,//好友请求
		RF,//接受好友
		HU,//广播
		AN,//接受广播
		MS,//群广播
		CN,//确认群广播
		DL,//删除群广播
		BEGIN,//开始播放
		END,//结束播放
		START,//请求播放
		ASTARTSUCC,//开始音频成功
		VSTARTSUCC,//开始视频成功
		STOP,//结束播放
		ENTER,//加入开会
		OUT,//退出群会话
		TC,//踢除群会话
		PR, //请求发言权
		JS,//禁言
		MIC,//解除禁言
		INV,//邀请群成员
		RQINV,//请求加入群
		ANINV,//接受加入群
		SC,//管理群信息
		ZH,//禁用账号
		DB,//暂停/开始广播
		RS,//回收广播
		SUBJECTCHANGE,//话题改变
		
	}
	
	/** 理财播放模式 **/
	public enum MPLAYMODE {
		
		SX(0), /** 顺序播放 **/
		XH(1), /** 循环播放 **/
		SJ(2); /** 随机播放 **/
		
		/**
		 * Explicit numbers keep SX=0, XH=1 and SJ=2 independent of declaration order, unlike
		 * ordinal().
		 */
		public int model;

		private MPLAYMODE(int moude){
			model = moude;
		}
		
	}
	
	/**发送短信的状态**/
	public enum MSTATE {
		
		P, /** 正在发送 **/
		S /** 发送成功 **/
		
	}
	
	/**短信类型**/
	public enum SType {

		/**
		 * SmsInfo defaults its type to T.
		 */
		M, // 消息消息
		I, // 图片信息
		V, // 视频信息
		A, // 语音信息
		T, // 广播信息
		
	}
	
	/**短信类型**/
	public enum Type {

		M, //Message  消息
		W, //working  工作
		P, //provider 服务
		WN, //Weiba    微吧	
	}

}
