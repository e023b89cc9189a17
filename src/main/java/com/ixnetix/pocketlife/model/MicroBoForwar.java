/*
 * Holds the data of a forwarded post as plain string fields with one getter and one setter for
 * each. Upper-case fields such as DATELINE and the lower-case f-prefixed fields sit side by side,
 * and each accessor keeps its field's exact spelling, for example getDATELINE and getFcontent.
 * Nothing is parsed or checked, and every field is null until set. MicroBoInfo keeps one instance
 * of this type as its forwarded part.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the derived one shifts whenever the field set
 * changes.
 */
public class MicroBoForwar implements Serializable{
	private String DATELINE;
	/**
	 * FORWARDS and REPLYS are counts kept as text; callers must parse them and handle null.
	 */
	private String FORWARDS;
	private String fcontent;//转发微博内容
	private String fimg;
	private String fnickname;
	private String fphotoframe;
	private String ftid;
	private String fuserid;
	private String fusername;//转发用户帐号
	private String fvideoImg;
	private String fvideolink;
	private String fvideourl;
	private String IMAGEID;
	private String IMG_FIRST;
	private String PHOTO;
	private String REPLYS;
	private String TYPE;
	private String VIDEOID;
	private String VIDEO_IMG;
	private String VIDEO_LINK;
	private String VIDEO_URL;
	
	
	/**
	 * Each getter returns its own field as stored, null when it was never set.
	 */
	public String getDATELINE() {
		return DATELINE;
	}
	public String getFORWARDS() {
		return FORWARDS;
	}
	public String getFcontent() {
		return fcontent;
	}
	public String getFimg() {
		return fimg;
	}
	public String getFnickname() {
		return fnickname;
	}
	public String getFphotoframe() {
		return fphotoframe;
	}
	public String getFtid() {
		return ftid;
	}
	public String getFuserid() {
		return fuserid;
	}
	public String getFusername() {
		return fusername;
	}
	public String getFvideoImg() {
		return fvideoImg;
	}
	public String getFvideolink() {
		return fvideolink;
	}
	public String getFvideourl() {
		return fvideourl;
	}
	public String getIMAGEID() {
		return IMAGEID;
	}
	public String getIMG_FIRST() {
		return IMG_FIRST;
	}
	public String getPHOTO() {
		return PHOTO;
	}
	public String getREPLYS() {
		return REPLYS;
	}
	public String getTYPE() {
		return TYPE;
	}
	public String getVIDEOID() {
		return VIDEOID;
	}
	public String getVIDEO_IMG() {
		return VIDEO_IMG;
	}
	public String getVIDEO_LINK() {
		return VIDEO_LINK;
	}
	public String getVIDEO_URL() {
		return VIDEO_URL;
	}
	/**
	 * The upper-case fields are assigned without this because the parameter differs in case, such
	 * as dATELINE against DATELINE, so it does not hide the field.
	 */
	public void setDATELINE(String dATELINE) {
		DATELINE = dATELINE;
	}
	public void setFORWARDS(String fORWARDS) {
		FORWARDS = fORWARDS;
	}
	public void setFcontent(String fcontent) {
		this.fcontent = fcontent;
	}
	public void setFimg(String fimg) {
		this.fimg = fimg;
	}
	public void setFnickname(String fnickname) {
		this.fnickname = fnickname;
	}
	public void setFphotoframe(String fphotoframe) {
		this.fphotoframe = fphotoframe;
	}
	public void setFtid(String ftid) {
		this.ftid = ftid;
	}
	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
	}
	public void setFusername(String fusername) {
		this.fusername = fusername;
	}
	public void setFvideoImg(String fvideoImg) {
		this.fvideoImg = fvideoImg;
	}
	public void setFvideolink(String fvideolink) {
		this.fvideolink = fvideolink;
	}
	public void setFvideourl(String fvideourl) {
		this.fvideourl = fvideourl;
	}
	public void setIMAGEID(String iMAGEID) {
		IMAGEID = iMAGEID;
	}
	public void setIMG_FIRST(String iMG_FIRST) {
		IMG_FIRST = iMG_FIRST;
	}
	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}
	public void setREPLYS(String rEPLYS) {
		REPLYS = rEPLYS;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public void setVIDEOID(String vIDEOID) {
		VIDEOID = vIDEOID;
	}
	public void setVIDEO_IMG(String vIDEO_IMG) {
		VIDEO_IMG = vIDEO_IMG;
	}
	public void setVIDEO_LINK(String vIDEO_LINK) {
		VIDEO_LINK = vIDEO_LINK;
	}
	public void setVIDEO_URL(String vIDEO_URL) {
		VIDEO_URL = vIDEO_URL;
	}
	
	

}
