/*
 * Holds twenty-four String fields for one entry, each stored and returned exactly as given, with
 * no parsing, trimming or null checks, so every value is null until its setter runs. Times, order
 * and level are kept as raw text, and callers convert them when they need numbers or dates. The
 * class is final and does not implement Serializable, so it cannot go through ObjectOutputStream
 * as it stands.
 */
package com.ixnetix.pocketlife.model;

public final class FeedItem {
	/**
	 * createTime and time are separate values; nothing here derives one from the other.
	 */
	private String createTime;

	private String imageUrl;

	private String time;

	private String author;

	private String location;

	private String source;

	private String link;

	private String tag;

	private String type;

	private String status;

	private String code;

	private String content;

	private String title;

	private String extraTwo;

	private String thumbnail;

	/**
	 * Stored as text: compared as Strings, "10" sorts before "9", so numeric ordering needs
	 * parsing first.
	 */
	private String sortOrder;

	private String region;

	private String iconUrl;

	private String cover;

	private String remark;

	private String summary;

	private String level;

	private String category;

	private String extra;

	/**
	 * Getters and setters follow no field order; each one only reads or writes its own field.
	 */
	final public String getImageUrl() {
		return imageUrl;
	}

	final public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	final public String getTime() {
		return time;
	}

	final public void setTime(String time) {
		this.time = time;
	}

	final public String getAuthor() {
		return author;
	}

	final public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	final public String getCreateTime() {
		return createTime;
	}

	final public void setAuthor(String author) {
		this.author = author;
	}

	final public String getLocation() {
		return location;
	}

	final public void setLocation(String location) {
		this.location = location;
	}

	final public String getSource() {
		return source;
	}

	final public void setCategory(String category) {
		this.category = category;
	}

	final public String getLink() {
		return link;
	}

	final public void setSummary(String summary) {
		this.summary = summary;
	}

	final public String getTag() {
		return tag;
	}

	final public void setSource(String source) {
		this.source = source;
	}

	final public String getType() {
		return type;
	}

	final public void setLink(String link) {
		this.link = link;
	}

	final public String getStatus() {
		return status;
	}

	final public void setTag(String tag) {
		this.tag = tag;
	}

	final public String getRemark() {
		return remark;
	}

	final public void setLevel(String level) {
		this.level = level;
	}

	final public String getCover() {
		return cover;
	}

	final public void setExtra(String extra) {
		this.extra = extra;
	}

	final public String getSortOrder() {
		return sortOrder;
	}

	final public void setType(String type) {
		this.type = type;
	}

	final public String getIconUrl() {
		return iconUrl;
	}

	final public void setStatus(String status) {
		this.status = status;
	}

	final public String getContent() {
		return content;
	}

	final public void setRemark(String remark) {
		this.remark = remark;
	}

	final public String getTitle() {
		return title;
	}

	final public void setCover(String cover) {
		this.cover = cover;
	}

	final public String getExtraTwo() {
		return extraTwo;
	}

	final public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	final public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	final public void setRegion(String region) {
		this.region = region;
	}

	final public void setCode(String code) {
		this.code = code;
	}

	final public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	final public void setContent(String content) {
		this.content = content;
	}

	final public void setTitle(String title) {
		this.title = title;
	}

	final public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}
}
