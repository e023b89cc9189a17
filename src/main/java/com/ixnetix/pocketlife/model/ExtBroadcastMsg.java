/*
 * Carries one broadcast message as eight string fields with plain getters and setters. Nothing is
 * validated or derived, and every field is null until set. No serialVersionUID is declared, so
 * changing the fields changes the derived one.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

public class ExtBroadcastMsg implements Serializable{
	
	private String mName;
	private String mJID;
	private String mFlag;
	private String mContent;
	private String mDes;
	private String mType;
	private String mLogo;
	private String msType;
	
	
	
	/**
	 * msType and mType are separate fields: getMsType and getmType read different values, and
	 * setting one leaves the other as it was.
	 */
	public String getMsType() {
		return msType;
	}
	public void setMsType(String msType) {
		this.msType = msType;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public String getmJID() {
		return mJID;
	}
	public void setmJID(String mJID) {
		this.mJID = mJID;
	}
	public String getmFlag() {
		return mFlag;
	}
	public void setmFlag(String mFlag) {
		this.mFlag = mFlag;
	}
	public String getmContent() {
		return mContent;
	}
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
	public String getmDes() {
		return mDes;
	}
	public void setmDes(String mDes) {
		this.mDes = mDes;
	}
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
	public String getmLogo() {
		return mLogo;
	}
	public void setmLogo(String mLogo) {
		this.mLogo = mLogo;
	}
	

	

}
