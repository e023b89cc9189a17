/*
 * Plain holder for a profile's name, avatar, province, city and intro strings, each null until
 * set. Setters assign their argument as given with no checks; name, avatar, province and city have
 * matching getters, while intro can only be assigned.
 */
package com.ixnetix.pocketlife.model;

public final class ProfileInfo {

    private String name;

    private String avatar;

    private String province;

    private String city;
    
    private String intro;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getProvince() {
        return province;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

}
