/*
 * Holds one post or reply record as a flat set of text fields, each reached through its own getter
 * and setter. Every value, including counts, age and times, is kept as a String exactly as the
 * setter received it, with no parsing, trimming or checks. Fields start as null and stay null
 * until their setter runs, so readers must expect null for anything not filled in. The whole
 * object implements Serializable so it can be stored or passed on in one piece.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * load.
 */
public class BlogDiscussDetail implements Serializable {
	private String aboutme;//签名
	/**
	 * Like neg_count and replys, this count is text; a caller that wants to add to it must parse
	 * it first and decide what to do when it is null or not a number.
	 */
	private String affir_count;//赞
	/**
	 * Age is a string as well, so an empty or non-numeric value is accepted unchanged.
	 */
	private String age;//年龄
	private String bedate;
	private String bedatetitle;
	private String city;//地址
	private String content;//内容
	private String dateline;//时间
	private String face;//头像
	private String forwards;
	private String from;
	private String gender;//性别
	private String image_url;//发表微博时的图片
	private String imageid;
	private String img_first;
	private String music_url;
	private String musicid;
	private String neg_count;
	private String nickname;
	private String num;
	private String photo;//照片框信息
	private String province;
	private String replys;
	private String tid;
	private String totid;
	private String touid;
	private String type;
	private String uid;
	private String username;
	/**
	 * video_img, video_link, video_url and videoid are independent slots; setting one never fills
	 * or clears another.
	 */
	private String video_img;
	private String video_link;
	private String video_url;
	private String videoid;
	/**
	 * Each getter hands back the stored reference directly, so null means the setter was never
	 * called or was called with null.
	 */
	public String getAboutme() {
		return aboutme;
	}
	public String getAffir_count() {
		return affir_count;
	}
	public String getAge() {
		return age;
	}
	public String getBedate() {
		return bedate;
	}
	public String getBedatetitle() {
		return bedatetitle;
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
	public String getFace() {
		return face;
	}
	public String getForwards() {
		return forwards;
	}
	public String getFrom() {
		return from;
	}
	public String getGender() {
		return gender;
	}
	public String getImage_url() {
		return image_url;
	}
	public String getImageid() {
		return imageid;
	}
	public String getImg_first() {
		return img_first;
	}
	public String getMusic_url() {
		return music_url;
	}
	public String getMusicid() {
		return musicid;
	}
	public String getNeg_count() {
		return neg_count;
	}
	public String getNickname() {
		return nickname;
	}
	public String getNum() {
		return num;
	}
	public String getPhoto() {
		return photo;
	}
	public String getProvince() {
		return province;
	}
	public String getReplys() {
		return replys;
	}
	public String getTid() {
		return tid;
	}
	public String getTotid() {
		return totid;
	}
	public String getTouid() {
		return touid;
	}
	public String getType() {
		return type;
	}
	public String getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public String getVideo_img() {
		return video_img;
	}
	public String getVideo_link() {
		return video_link;
	}
	public String getVideo_url() {
		return video_url;
	}
	public String getVideoid() {
		return videoid;
	}
	/**
	 * Each setter overwrites its field with whatever is passed, null included, and returns void,
	 * so calls cannot be chained.
	 */
	public void setAboutme(String aboutme) {
		this.aboutme = aboutme;
	}
	public void setAffir_count(String affir_count) {
		this.affir_count = affir_count;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setBedate(String bedate) {
		this.bedate = bedate;
	}
	public void setBedatetitle(String bedatetitle) {
		this.bedatetitle = bedatetitle;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public void setForwards(String forwards) {
		this.forwards = forwards;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public void setImageid(String imageid) {
		this.imageid = imageid;
	}
	public void setImg_first(String img_first) {
		this.img_first = img_first;
	}
	public void setMusic_url(String music_url) {
		this.music_url = music_url;
	}
	public void setMusicid(String musicid) {
		this.musicid = musicid;
	}
	public void setNeg_count(String neg_count) {
		this.neg_count = neg_count;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setReplys(String replys) {
		this.replys = replys;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public void setTotid(String totid) {
		this.totid = totid;
	}
	public void setTouid(String touid) {
		this.touid = touid;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}
	public void setVideo_link(String video_link) {
		this.video_link = video_link;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
	

}
