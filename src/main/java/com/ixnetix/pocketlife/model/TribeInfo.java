/*
 * Serializable record of one tribe: creator, place, description, face, membership flag, user
 * counts, music and type. Getters return the stored values, except getJionUserCount, which pads a
 * one-character count and stores the padded form.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

public class TribeInfo implements Serializable{
    private String authentication;
    private String city;
    private String createId;
    private String createNick;
    private String createUser;
    private String description;
    private String face;
    /**
     * A string, not a boolean; it holds whatever text the setter received.
     */
    private String isJoin;
    /**
     * Read through getJionUserCount, which may rewrite this field the first time it is called.
     */
    private String jionUserCount;
    /**
     * Never padded, so it and getJionUserCount can differ in width, e.g. "05" out of "50".
     */
    private String maxUserCount;
    private String musicName;
    private String musicUrl;
    private String province;
    private String tribeId;
    private String tribeJid;
    private String tribeName;
    /**
     * The only field that is not a String; Java serialisation of a TribeInfo also serialises this
     * object when it is not null, so its class must be serialisable too.
     */
    private TribeType tribeType;

    public String getAuthentication()
    {
        return authentication;
    }

    public String getCity()
    {
        return city;
    }

    public String getCreateId()
    {
        return createId;
    }

    public String getCreateNick()
    {
        return createNick;
    }

    public String getCreateUser()
    {
        return createUser;
    }

    public String getDescription()
    {
        return description;
    }

    public String getFace()
    {
        return face;
    }

    public String getIsJoin()
    {
        return isJoin;
    }

    /**
     * Pads only when the trimmed value is one character long, and prefixes the untrimmed value:
     * "5" becomes "05", " 5" becomes "0 5", and "12", "" and null stay as they are. The result is
     * written back, so later calls see length 2 and return it unchanged.
     */
    public String getJionUserCount()
    {
        if(jionUserCount != null && jionUserCount.trim().length()==1)
            jionUserCount = "0"+jionUserCount;
        return jionUserCount;
    }

    public String getMaxUserCount()
    {
        return maxUserCount;
    }

    public String getMusicName()
    {
        return musicName;
    }

    public String getMusicUrl()
    {
        return musicUrl;
    }

    public String getProvince()
    {
        return province;
    }

    public String getTribeId()
    {
        return tribeId;
    }

    public String getTribeJid()
    {
        return tribeJid;
    }

    public String getTribeName()
    {
        return tribeName;
    }

    public TribeType getTribeType()
    {
        return tribeType;
    }

    public void setAuthentication(String authentication)
    {
        this.authentication = authentication;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCreateId(String createId)
    {
        this.createId = createId;
    }

    public void setCreateNick(String createNick)
    {
        this.createNick = createNick;
    }

    public void setCreateUser(String createUser)
    {
        this.createUser = createUser;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setFace(String face)
    {
        this.face = face;
    }

    public void setIsJoin(String isJoin)
    {
        this.isJoin = isJoin;
    }

    public void setJionUserCount(String jionUserCount)
    {
        this.jionUserCount = jionUserCount;
    }

    public void setMaxUserCount(String maxUserCount)
    {
        this.maxUserCount = maxUserCount;
    }

    public void setMusicName(String musicName)
    {
        this.musicName = musicName;
    }

    public void setMusicUrl(String musicUrl)
    {
        this.musicUrl = musicUrl;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public void setTribeId(String tribeId)
    {
        this.tribeId = tribeId;
    }

    public void setTribeJid(String tribeJid)
    {
        this.tribeJid = tribeJid;
    }

    public void setTribeName(String tribeName)
    {
        this.tribeName = tribeName;
    }

    public void setTribeType(TribeType tribeType)
    {
        this.tribeType = tribeType;
    }
}
