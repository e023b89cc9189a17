/*
 * Mutable summary of a tribe with id, name, description, cover, owner, creation and update times,
 * category, region, url and a last-active number. A second set of setters under chat-message names
 * writes into those same fields, so one object can carry either a tribe summary or a chat row.
 * Reading a chat row back means using the tribe getter for the slot each chat setter fills.
 */
package com.ixnetix.pocketlife.model;

public final class TribeSummary {

    private String id;

    private String name;

    private String description;

    private String cover;

    private String owner;

    private String createdTime;

    private String updatedTime;

    /**
     * The only numeric field; it stays 0 until setLastActive or setTime assigns it.
     */
    private long lastActive;

    private String category;

    private String region;

    private String url;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getCover() {
        return cover;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final String getOwner() {
        return owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getCreatedTime() {
        return createdTime;
    }

    public final void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public final String getUpdatedTime() {
        return updatedTime;
    }

    public final void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getRegion() {
        return region;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getLastActive() {
        return lastActive;
    }

    // Chat-row names (TribeChatSendClickListener), in the slots MessageService fills.
    public final void setLogo(String logo) {
        // Stores the logo in id, so getId returns it; a later setId overwrites it, since both
        // share the slot.
        setId(logo);
    }

    public final void setType(String type) {
        setName(type);
    }

    public final void setContent(String content) {
        setDescription(content);
    }

    public final void setRoomJid(String roomJid) {
        // A room jid ends up in cover and is read back through getCover.
        setCover(roomJid);
    }

    public final void setRoomId(String roomId) {
        setOwner(roomId);
    }

    public final void setRoomName(String roomName) {
        // The room name lands in createdTime, not in name; name holds the message type from
        // setType.
        setCreatedTime(roomName);
    }

    public final void setUserName(String userName) {
        setUpdatedTime(userName);
    }

    public final void setNickName(String nickName) {
        setCategory(nickName);
    }

    public final void setTarget(String target) {
        setRegion(target);
    }

    public final void setTargetNick(String targetNick) {
        // The target nickname is read back with getUrl, and the target itself with getRegion.
        setUrl(targetNick);
    }

    public final void setTime(long time) {
        setLastActive(time);
    }

}
