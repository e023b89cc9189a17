/*
 * Mutable record for a room: its name, tag, notice, creator, creation time, member count,
 * category, images, owner id, location and visibility, all kept as strings except the visibility
 * flag. A second group of fields carries call-related values such as sid, call time and image,
 * state and online flags, also as raw strings. Accessors store and return values unchanged; no
 * field is parsed, so the member count and the flag-like strings keep whatever text was assigned.
 */
package com.ixnetix.pocketlife.model;

public final class RoomInfo {

    private String roomName;

    private String tag;

    private String notice;

    private String creator;

    private String createTime;

    /**
     * Held as text, not a number, so a count such as "12" comes back as the same string it was
     * given.
     */
    private String memberCount;

    private String category;

    private String banner;

    private String logo;

    private String background;

    private String ownerId;

    private String location;

    /**
     * Defaults to false until setVisible is called.
     */
    private boolean visible = false;

    public final String getLogo() {
        return logo;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final String getBackground() {
        return background;
    }

    public final void setBackground(String background) {
        this.background = background;
    }

    public final String getOwnerId() {
        return ownerId;
    }

    public final void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getNotice() {
        return notice;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final String getBanner() {
        return banner;
    }

    public final void setBanner(String banner) {
        this.banner = banner;
    }

    public final String getCreator() {
        return creator;
    }

    public final void setCreator(String creator) {
        this.creator = creator;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getMemberCount() {
        return memberCount;
    }

    public final void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final String getRoomName() {
        return roomName;
    }

    /** phonefree row fields that have no slot above (see PhoneFreeDao). */
    private String sid;

    /**
     * Kept as text like createTime; no date parsing happens in this class.
     */
    private String callTime;

    /**
     * Flag-like name, but stored as raw text with no conversion to boolean.
     */
    private String isImg;

    private String isState;

    private String isOnline;

    public final void setSid(String sid) {
        this.sid = sid;
    }

    public final String getCallTime() {
        return callTime;
    }

    public final void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public final String getIsImg() {
        return isImg;
    }

    public final void setIsImg(String isImg) {
        this.isImg = isImg;
    }

    public final String getIsState() {
        return isState;
    }

    public final void setIsState(String isState) {
        this.isState = isState;
    }

    public final String getIsOnline() {
        return isOnline;
    }

    public final void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    /** The local address-book name (location). */
    public final String getDisplayName() {
        // Returns the same field as getLocation and getRemark, so setLocation changes all three
        // results.
        return location;
    }

    /**
     * Another alias of location: for a room whose location is "Home", getLocation, getDisplayName
     * and getRemark all return "Home".
     */
    public final String getRemark() {
        return location;
    }

}
