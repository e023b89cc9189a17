/*
 * Holds one tribe member's profile as strings plus a flag, with getters and setters. getMemberSex
 * defaults to "0", and getCurrentUser builds a member from the logged-in UserInfo. toString writes
 * four fields as a JSON object, and MicLiveState uses it when serialising the mic member list.
 */
package com.ixnetix.pocketlife.model;

public class TribeMember extends BaseClass {
	private static final long serialVersionUID = 1L;
	private String memberId;
	private String memberName;
	private String memberNick;
	private String memberRole;
	private String memberSex;
	private String memberAge;
	private String memberAbout;
	private String memberEmail;
	private String friendState;
	private String liveState;
	private String face;
	private String city;
	private String province;
	/**
	 * Defaults to false; only setBool changes it.
	 */
	private boolean bool = false;
	public boolean getBool() {
		return this.bool;
	}

	public String getCity() {
		return this.city;
	}

	public String getFace() {
		return this.face;
	}

	public String getFriendState() {
		return this.friendState;
	}

	public String getLiveState() {
		return this.liveState;
	}

	public String getMemberAbout() {
		return this.memberAbout;
	}

	public String getMemberAge() {
		return this.memberAge;
	}

	public String getMemberEmail() {
		return this.memberEmail;
	}

	public String getMemberId() {
		return this.memberId;
	}

	public String getMemberName() {
		return this.memberName;
	}
	
	public String getMemberNick() {
		return this.memberNick;
	}

	public String getMemberRole() {
		return this.memberRole;
	}

	/**
	 * Null or empty gives "0"; any other value, including blanks, is returned as stored.
	 */
	public String getMemberSex() {
		if (this.memberSex == null || "".equals(this.memberSex))
			return "0";
		return this.memberSex;
	}

	public String getProvince() {
		return this.province;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	public void setCity(String city) {
		this.city = city;
	}

	
	public void setFace(String face)
    {
        this.face = face;
    }
	
	/**
	 * Copies eight UserInfo fields into a new member; role, email, friend state, live state and
	 * province stay null. Each line calls AppConfig.getUserInfo again, which reuses the held user
	 * once loaded; if no user can be loaded it returns null and the first call here throws
	 * NullPointerException.
	 */
	public static TribeMember getCurrentUser(){
		TribeMember member=new TribeMember();
		member.setCity(AppConfig.getUserInfo().getCITY());
		member.setFace(AppConfig.getUserInfo().getFACE());
		member.setMemberAbout(AppConfig.getUserInfo().getABOUTME());
		member.setMemberAge(AppConfig.getUserInfo().getAGE());
		member.setMemberId(AppConfig.getUserInfo().getUID());
		member.setMemberName(AppConfig.getUserInfo().getUSERNAME());
		member.setMemberNick(AppConfig.getUserInfo().getNICKNAME());
		member.setMemberSex(AppConfig.getUserInfo().getGENDER());
		return member;
	}

	public void setFriendState(String friendState) {
		this.friendState = friendState;
	}

	public void setLiveState(String liveState) {
		this.liveState = liveState;
	}

	public void setMemberAbout(String memberAbout) {
		this.memberAbout = memberAbout;
	}

	public void setMemberAge(String memberAge) {
		this.memberAge = memberAge;
	}

	public void setMemberEmail(String memberEmail) {
		this.memberEmail = memberEmail;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNick(String memberNick) {
		this.memberNick = memberNick;
	}

	
	public void setMemberRole(String memberRole) {
		this.memberRole = memberRole;
	}

	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Writes only memberId, memberName, memberNick and liveState, each escaped and quoted. A null
	 * field gives the quoted text "null", because escapeJson returns null and StringBuffer appends
	 * null as "null".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer ("{");
		sb.append("\"memberId\":\"").append(escapeJson(this.memberId)).append("\",");
		sb.append("\"memberName\":\"").append(escapeJson(this.memberName)).append("\",");
		sb.append("\"memberNick\":\"").append(escapeJson(this.memberNick)).append("\",");
		sb.append("\"liveState\":\"").append(escapeJson(this.liveState)).append("\"");
		sb.append("}");
    	return sb.toString();
	}

	private static String escapeJson(String s) {
		if (s == null)
			return null;
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				out.append('\\').append(c);
			else if (c < 0x20)
				out.append(String.format("\\u%04x", (int) c));
			else
				out.append(c);
		}
		return out.toString();
	}
}
