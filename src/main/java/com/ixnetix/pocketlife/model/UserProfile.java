/*
 * Mutable holder for a user's id, username, phone, nickname, level, email, avatar and signature,
 * all stored as strings and passed through unchanged by their accessors. Level starts as "0",
 * while every other field is null until set. Email can be set but has no getter here.
 */
package com.ixnetix.pocketlife.model;

public final class UserProfile {

    private String uid;

    private String username;

    private String phone;

    private String nickname;

    /**
     * Starts as the text "0" so getLevel has a value before any setLevel; it is never parsed as a
     * number here.
     */
    private String level = "0";

    private String email;

    private String avatar;

    private String signature;

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getSignature() {
        return signature;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

}
