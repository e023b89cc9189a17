/*
 * Holds one post as text fields plus an optional nested MicroBoForwar for forwarded content. Each
 * getter returns, and each setter replaces, the field its name spells, with the exact case kept,
 * such as getIMG_UP_lOCAL_URL. Many setter parameters carry names that match a different field,
 * but the argument always lands in the field the setter is named after. Nothing is parsed or
 * checked, and every field is null until set.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID. Serializing an instance also writes its
 * nested MicroBoForwar, which works because that type implements Serializable too.
 */
public class MicroBoInfo implements Serializable {
	private String AFFATIVE;
	/**
	 * affirCount and AFFATIVE are separate fields, as are negCount and NEGATIVE; writing one of a
	 * pair never changes the other.
	 */
	private String affirCount;//点赞数
	private String age;
	private String BEDATE_COUNT;
	private String bedate;
	private String btitle;
	private String city;
	private String content;//微博文字部分
	private String dateline;//发微博时间
	private String forwards;
	private String gender;//性别
	private String IMAGEID;
	private String IMG_UP_lOCAL_URL;
	private String imageUrl;
	private String imgName;
	private String MUSICID;
	/**
	 * Null when the setter has not run, so code that shows forwarded content must test for null
	 * first.
	 */
	private MicroBoForwar microBoForwar;
	private String negCount;
	private String NEGATIVE;
	
	private String photoframe;
	private String province;
	private String replys;
	private String sendFrom;
	private String state;
	private String TOUID;
	private String TYPE;
	private String tid;
	private String totid;
	private String userHeadimg;
	private String userName;
	private String userNickname;
	private String userid; 
	private String VIDEOID;
	private String videoImg;
	private String videoLink;
	private String videoUrl; 

    /**
     * Getters return the stored reference with no defaulting, so count fields come back as null or
     * raw text and must be parsed by the caller.
     */
    public String getAFFATIVE() {
        return AFFATIVE;
    }
    public String getAffirCount() {
        return affirCount;
    }
    /**
     * @return the age
     */
    public String getAge() {
        return age;
    }
    public String getBEDATE_COUNT() {
        return BEDATE_COUNT;
    }
    public String getBedate() {
        return bedate;
    }
    public String getBtitle() {
        return btitle;
    }
    public String getCity() {
        return city;
    }
    public String getContent() {
        return content;
    }
    public String getDateline() {
        return dateline;
    }
    public String getForwards() {
        return forwards;
    }
    public String getGender() {
        return gender;
    }
    public String getIMAGEID() {
        return IMAGEID;
    }
    public String getIMG_UP_lOCAL_URL() {
        return IMG_UP_lOCAL_URL;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getImgName() {
        return imgName;
    }
    public String getMUSICID() {
        return MUSICID;
    }
    public MicroBoForwar getMicroBoForwar() {
        return microBoForwar;
    }
    public String getNEGATIVE() {
        return NEGATIVE;
    }
    public String getNegCount() {
        return negCount;
    }
    public String getPhotoframe() {
        return photoframe;
    }
    public String getProvince() {
        return province;
    }
    public String getReplys() {
        return replys;
    }
    public String getSendFrom() {
        return sendFrom;
    }
    public String getState() {
        return state;
    }
    public String getTOUID() {
        return TOUID;
    }
    public String getTYPE() {
        return TYPE;
    }
    
    public String getTid() {
		return tid;
	}
    
	public String getTotid() {
		return totid;
	}
	
	public String getUserHeadimg() {
		return userHeadimg;
	}
    public String getUserName() {
        return userName;
    }
    public String getUserNickname() {
        return userNickname;
    }
	public String getUserid() {
        return userid;
    }
	
    public String getVIDEOID() {
        return VIDEOID;
    }
    public String getVideoImg() {
        return videoImg;
    }
    public String getVideoLink() {
        return videoLink;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    
    
    
    /**
     * The parameter name does not describe the value; whatever is passed is stored in AFFATIVE as
     * given.
     */
    public void setAFFATIVE(String atively) {
        AFFATIVE = atively;
    }
    public void setAffirCount(String postCount) {
        this.affirCount = postCount;
    }
    /**
     * @param age the age to set
     */
    public void setAge(String age) {
        this.age = age;
    }
    public void setBEDATE_COUNT(String cites) {
        BEDATE_COUNT = cites;
    }
    public void setBedate(String isVip) {
        this.bedate = isVip;
    }
    public void setBtitle(String isSelf) {
        this.btitle = isSelf;
    }
    /**
     * The argument, though named content, goes into city; province is set the same way.
     */
    public void setCity(String content) {
        this.city = content;
    }
    /**
     * The argument, though named userId, becomes content, not userid, which has its own setter.
     */
    public void setContent(String userId) {
        this.content = userId;
    }
    /**
     * The argument, though named userNickname, goes into dateline; the nickname is set only
     * through setUserNickname.
     */
    public void setDateline(String userNickname) {
        this.dateline = userNickname;
    }
    public void setForwards(String userHeadimg) {
        this.forwards = userHeadimg;
    }
    public void setGender(String replys) {
        this.gender = replys;
    }
    public void setIMAGEID(String gender) {
        IMAGEID = gender;
    }
    public void setIMG_UP_lOCAL_URL(String provinces) {
        IMG_UP_lOCAL_URL = provinces;
    }
    public void setImageUrl(String citys) {
        this.imageUrl = citys;
    }
    public void setImgName(String negatively) {
        this.imgName = negatively;
    }
    public void setMUSICID(String txt1) {
        MUSICID = txt1;
    }
    /**
     * The reference is kept as passed, so later changes to that MicroBoForwar object show through
     * getMicroBoForwar.
     */
    public void setMicroBoForwar(MicroBoForwar txt2) {
            microBoForwar = txt2;
     }
    public void setNEGATIVE(String txt3) {
        NEGATIVE = txt3;
    }
    public void setNegCount(String txt4) {
        this.negCount = txt4;
    }
    public void setPhotoframe(String topic) {
        this.photoframe = topic;
    }
    public void setProvince(String content) {
        this.province = content;
    }
    public void setReplys(String truename) {
        this.replys = truename;
    }
    /**
     * The value named xkid is stored in sendFrom.
     */
    public void setSendFrom(String xkid) {
        this.sendFrom = xkid;
    }
    public void setState(String mobile) {
        this.state = mobile;
    }
    public void setTOUID(String idCardType) {
        TOUID = idCardType;
    }
    public void setTYPE(String idCard) {
        TYPE = idCard;
    }
    
    public void setTid(String tid) {
		this.tid = tid;
	}
    
	public void setTotid(String totid) {
		this.totid = totid;
	}
	public void setUserHeadimg(String userHeadimg) {
		this.userHeadimg = userHeadimg;
	}
    /**
     * The value named icon becomes userName; the avatar is stored separately through
     * setUserHeadimg.
     */
    public void setUserName(String icon) {
        this.userName = icon;
    }
    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
}
    
	public void setUserid(String userid) {
        this.userid = userid;
    }
	
    /**
     * The argument named affirmResult is stored as VIDEOID.
     */
    public void setVIDEOID(String affirmResult) {
        VIDEOID = affirmResult;
    }
    public void setVideoImg(String isIdentity) {
        this.videoImg = isIdentity;
    }
    public void setVideoLink(String validateType) {
        this.videoLink = validateType;
    }
    public void setVideoUrl(String nickname) {
        this.videoUrl = nickname;
    }
	
   

}
