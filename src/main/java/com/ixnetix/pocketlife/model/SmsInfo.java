/*
 * Holds one chat message as stored on the device, with its text, time, kind, read flag and the
 * paths and sizes of any attached media. Instances are built either empty or through the
 * twelve-argument constructor and are then adjusted through setters. The message kind uses the
 * SType enum nested in ExtMessage.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

import com.ixnetix.pocketlife.model.ExtMessage.SType;

public class SmsInfo implements Serializable{

	/**
	 * With the UID fixed, adding fields keeps older serialized data loadable; a field missing from
	 * that data comes back as 0, false or null, because field initializers do not run on
	 * deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**本地的数据id**/
	private int id = 0;
	/**我方地址**/
	private String myAddress = null;
	/**是否为我方信息**/
	private boolean ifMySms = true;
	/**短文本文字内容**/
	private String smsContext = null;
	/**短信保存时间**/
	private String smsTime = null;
	/**短信类型m i v a t**/
	private SType smsType = SType.T;
	/**短信是否已经阅读**/
	private boolean isRead = true;
	/**消息id号用来做返回值判断**/
	private String xkId = null;
	/**对方地址**/
	private String friend_address = null;
	/**本地图片和音频存放路径**/
	private String localPath = null;
	/**记录语音时间**/
	private String avLenght = null;
	/**图片位数和语音大小**/
	private String imgSize = null;
	/**仅用于理财加入计划后的播放控制**/
	private Boolean ifPlanAudio = false;
	/**是否为文件发送方**/
	private boolean isfsend = false;
	/**是否为接受完毕**/
	private boolean isok = false;

	/**
	 * Leaves the defaults in place: id 0, ifMySms true, smsType T, isRead true, ifPlanAudio,
	 * isfsend and isok false, and every string null.
	 */
	public SmsInfo() {

	}

	/**
	 * Copies all twelve arguments as given. ifPlanAudio, isfsend and isok are not parameters and
	 * keep their false defaults.
	 */
	public SmsInfo(int id, String myAddress, boolean ifMySms, String smsContext,
			String smsTime, SType smsType, boolean isRead, String xkId,
			String friend_address, String localPath, String avLenght,
			String imgSize) {
		super();
		this.id = id;
		this.myAddress = myAddress;
		this.ifMySms = ifMySms;
		this.smsContext = smsContext;
		this.smsTime = smsTime;
		this.smsType = smsType;
		this.isRead = isRead;
		this.xkId = xkId;
		this.friend_address = friend_address;
		this.localPath = localPath;
		this.avLenght = avLenght;
		this.imgSize = imgSize;
	}

	public String getAvLenght() {
		return avLenght;
	}

	public String getFriend_address() {
		return friend_address;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns a boxed Boolean; after setIfPlanAudio(null), using the result directly in a
	 * condition throws NullPointerException.
	 */
	public Boolean getIfPlanAudio() {
		return ifPlanAudio;
	}

	public String getImgSize() {
		return imgSize;
	}

	/**
	 * Reads the ifMySms field, which defaults to true, so a message counts as the user's own
	 * unless it is set otherwise.
	 */
	public boolean getIsIfMySms() {
		return ifMySms;
	}

	public boolean getIsRead() {
		return isRead;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getMyAddress() {
		return myAddress;
	}

	public String getSmsContext() {
		return smsContext;
	}

	public String getSmsTime() {
		return smsTime;
	}

	public SType getSmsType() {
		return smsType;
	}

	public String getXkId() {
		return xkId;
	}

	/**
	 * Changes only through setIsfsend, because the full constructor does not set it.
	 */
	public boolean isIsfsend() {
		return isfsend;
	}

	public boolean isIsok() {
		return isok;
	}

	public void setAvLenght(String avLenght) {
		this.avLenght = avLenght;
	}

	public void setFriend_address(String friend_address) {
		this.friend_address = friend_address;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIfPlanAudio(Boolean ifPlanAudio) {
		this.ifPlanAudio = ifPlanAudio;
	}

	public void setImgSize(String imgSize) {
		this.imgSize = imgSize;
	}

	public void setIsIfMySms(boolean ifMySms) {
		this.ifMySms = ifMySms;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setIsfsend(boolean isfsend) {
		this.isfsend = isfsend;
	}

	public void setIsok(boolean isok) {
		this.isok = isok;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setMyAddress(String myAddress) {
		this.myAddress = myAddress;
	}

	public void setSmsContext(String smsContext) {
		this.smsContext = smsContext;
	}

	public void setSmsTime(String smsTime) {
		this.smsTime = smsTime;
	}

	public void setSmsType(SType smsType) {
		this.smsType = smsType;
	}

	public void setXkId(String xkId) {
		this.xkId = xkId;
	}
}
