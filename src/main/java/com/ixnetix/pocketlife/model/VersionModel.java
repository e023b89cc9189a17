/*
 * Serializable record of a program version: a numeric code, a display name, the package size as
 * text, an update date, a note and a force-update flag. It can be filled by the six-argument
 * constructor or through setters on an empty object.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

/**
 * 程序版本信息实体
 * 
 */
public class VersionModel implements Serializable {

	/**
	 * 版本号
	 */
	private int versionCode;

	/**
	 * 版本显示名称
	 */
	private String versionName;

	/**
	 * 程序安装包大小
	 */
	private String apkSize;

	/**
	 * 版本更新时间
	 */
	private String updateDate;

	/**
	 * 版本更新说明
	 */
	private String note;
	
	/**
	 * 是否强制更新
	 */
	private boolean isForce;
	
	public VersionModel() {
	}


	/**
	 * The parameter order is not the field order: updateDate and note come before apkSize, so
	 * callers passing three strings in a row must match this order.
	 */
	public VersionModel(int versionCode, String versionName, String updateDate, String note, String apkSize, boolean isForce) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.updateDate = updateDate;
		this.note = note;
		this.apkSize = apkSize;
		this.isForce = isForce;
	}
	
	public String getApkSize() {
		return apkSize;
	}

	public String getNote() {
		return note;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * Named isForce, with the setter setForce, not setIsForce; the flag is false unless set.
	 */
	public boolean isForce() {
		return isForce;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public void setForce(boolean isForce) {
		this.isForce = isForce;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
