/*
 * Mutable record of two ids, a class number, a name, a join time as text, three path strings and
 * two flags; setters store values unchanged and getters return them, so each is null, 0 or false
 * until set.
 */
package com.ixnetix.pocketlife.model;

public final class BigHeadPaste {
	private int id;
	private String path;
	private boolean hot;
	private int clazz;
	private String name;
	private int globalId;
	private String joinTime;
	private String thumbPath;
	/**
	 * This class has a getter but no setter for this flag, so isDownload returns false for any
	 * object built only through these methods.
	 */
	private boolean download;
	private String localPath;

	final public int getId() {
		return id;
	}

	final public void setId(int id) {
		this.id = id;
	}

	final public void setPath(String path) {
		this.path = path;
	}

	final public void setHot(boolean hot) {
		this.hot = hot;
	}

	final public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	final public void setName(String name) {
		this.name = name;
	}

	final public boolean isHot() {
		return hot;
	}

	final public int getClazz() {
		return clazz;
	}

	final public void setGlobalId(int globalId) {
		this.globalId = globalId;
	}

	final public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}

	final public String getPath() {
		return path;
	}

	final public void setThumbPath(String thumbFullPath) {
		this.thumbPath = thumbFullPath;
	}

	final public int getGlobalId() {
		return globalId;
	}

	final public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	final public String getName() {
		return name;
	}

	final public String getJoinTime() {
		return joinTime;
	}

	final public boolean isDownload() {
		return download;
	}

	final public String getThumbPath() {
		return thumbPath;
	}

	final public String getLocalPath() {
		return localPath;
	}

	/**
	 * Labels differ from field names in three places: id prints as _id, globalId as global_id and
	 * joinTime as jointime; null fields print as null.
	 */
	@Override
	public final String toString() {
		return "BigHeadPasteEntity [_id=" + id + ", clazz=" + clazz
				+ ", download=" + download + ", global_id=" + globalId
				+ ", hot=" + hot + ", jointime=" + joinTime + ", localPath="
				+ localPath + ", name=" + name + ", path=" + path
				+ ", thumbPath=" + thumbPath + "]";
	}
}
