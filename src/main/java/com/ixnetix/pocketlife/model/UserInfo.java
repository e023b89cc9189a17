/*
 * Record of the logged-in user's profile and account fields, all kept as strings, with a clone
 * method and a static getInstance. AppConfig caches and persists this object, and
 * TribeMember.getCurrentUser copies its fields.
 */
package com.ixnetix.pocketlife.model;

public class UserInfo extends BaseClass implements Cloneable {

	private static final long serialVersionUID = 1L;
	/**
	 * Field names are upper case; the getter and setter names add get or set to them unchanged,
	 * e.g. getUID and setUID.
	 */
	private String ABOUTME;
	private String AGE;
	private String CITY;
	private String FACE;
	private String GENDER;
	private String NICKNAME;
	private String PASSWORD2;
	private String PHONE;
	private String PROVINCE;
	private String UID;
	private String USERNAME;
	private String VERCODE;

	/**
	 * Delegates to super.clone, which copies field references rather than the strings themselves;
	 * since Java Strings are immutable, changing a field on the copy through its setter leaves the
	 * original's value as it was.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/** The logged-in user, as AppConfig.getUserInfo. */
	public static UserInfo getInstance() {
		return AppConfig.getUserInfo();
	}

	public String getABOUTME() {
		return this.ABOUTME;
	}

	public String getAGE() {
		return this.AGE;
	}

	public String getCITY() {
		return this.CITY;
	}

	public String getFACE() {
		return this.FACE;
	}

	public String getGENDER() {
		return this.GENDER;
	}

	public String getNICKNAME() {
		return this.NICKNAME;
	}

	public String getPASSWORD2() {
		return this.PASSWORD2;
	}

	public String getPHONE() {
		return this.PHONE;
	}

	public String getPROVINCE() {
		return this.PROVINCE;
	}

	public String getUID() {
		return this.UID;
	}

	public String getUSERNAME() {
		return this.USERNAME;
	}

	public String getVERCODE() {
		return this.VERCODE;
	}

	public void setABOUTME(String ABOUTME) {
		this.ABOUTME = ABOUTME;
	}
	public void setAGE(String AGE) {
		this.AGE = AGE;
	}

	public void setCITY(String CITY) {
		this.CITY = CITY;
	}

	public void setFACE(String FACE) {
		this.FACE = FACE;
	}

	public void setGENDER(String GENDER) {
		this.GENDER = GENDER;
	}

	public void setNICKNAME(String NICKNAME) {
		this.NICKNAME = NICKNAME;
	}

	public void setPASSWORD2(String PASSWORD2) {
		this.PASSWORD2 = PASSWORD2;
	}

	public void setPHONE(String PHONE) {
		this.PHONE = PHONE;
	}

	public void setPROVINCE(String PROVINCE) {
		this.PROVINCE = PROVINCE;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public void setUSERNAME(String USERNAME) {
		this.USERNAME = USERNAME;
	}

	public void setVERCODE(String VERCODE) {
		this.VERCODE = VERCODE;
	}
}
