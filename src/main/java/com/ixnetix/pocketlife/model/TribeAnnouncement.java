/*
 * Serializable record of one tribe announcement. It holds the content, image, state and time as
 * text, the tribe's id, JID and name, and a read flag. Each value is stored and returned
 * unchanged, and the strings are null until set.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

public class TribeAnnouncement implements Serializable{
	/**
	 * Identifiers, state and time are all strings; nothing here parses or checks them.
	 */
	private String id;
	private String releaseContent;
	private String releaseImage;
	private String releaseState;
	private String releaseTime;
	private String tribeId;
	private String tribeJId;
	private String tribeName;
	/**
	 * Every new object starts unread; only setRead changes it.
	 */
	private boolean isRead=false;
	public String getId()
    {
        return id;
    }
    public String getReleaseContent()
    {
        return releaseContent;
    }
    public String getReleaseImage()
    {
        return releaseImage;
    }
    public String getReleaseState()
    {
        return releaseState;
    }
    public String getReleaseTime()
    {
        return releaseTime;
    }
    public String getTribeId()
    {
        return tribeId;
    }
    public String getTribeJId()
    {
        return tribeJId;
    }
    public String getTribeName()
    {
        return tribeName;
    }
    public boolean isRead()
    {
        return isRead;
    }
    public void setId(String id)
    {
        this.id = id;
    }
    public void setRead(boolean isRead)
    {
        this.isRead = isRead;
    }
    public void setReleaseContent(String releaseContent)
    {
        this.releaseContent = releaseContent;
    }
    public void setReleaseImage(String releaseImage)
    {
        this.releaseImage = releaseImage;
    }
    public void setReleaseState(String releaseState)
    {
        this.releaseState = releaseState;
    }
    public void setReleaseTime(String releaseTime)
    {
        this.releaseTime = releaseTime;
    }
    public void setTribeId(String tribeId)
    {
        this.tribeId = tribeId;
    }
    public void setTribeJId(String tribeJId)
    {
        this.tribeJId = tribeJId;
    }
    public void setTribeName(String tribeName)
    {
        this.tribeName = tribeName;
    }
}
