/*
 * Holds one cookbook entry as a flat set of String values and extends CookbookBaseBean. Every
 * field is public and also has a getter and setter that read or assign it directly, so both access
 * paths see the same value. Nothing is checked or converted. A field stays null until it is set,
 * and a caller that wants a number from one of these Strings must parse it and handle null or
 * non-numeric text.
 */
package com.mivaro.smarthome.bean.recipe;

public class CookbookBean extends CookbookBaseBean {

	/**
	 * First group of fields; each starts as null and accepts any String, including an empty one.
	 */
	public String pid;
	public String message;
	public String dateline;
	public String subject;
	public String username;
	public String path;

	/**
	 * Second group of fields. CookbookHotBean declares all of these names except recipeid, so code
	 * that copies between the two types has no target for that one.
	 */
	public String collnum;
	public String cover;
	public String mainingredient;
	public String mpic;
	public String mscover;
	public String picname;
	public String recipeid;
	public String replynum;
	public String tvpic;
	public String uid;
	public String viewnum;

	/**
	 * The getters and setters below only return or assign the matching public field, with no copy,
	 * trim or validation.
	 */
	public String getCollnum() {
		return collnum;
	}

	public String getCover() {
		return cover;
	}

	public String getMainingredient() {
		return mainingredient;
	}

	public String getMpic() {
		return mpic;
	}

	public String getMscover() {
		return mscover;
	}

	public String getPicname() {
		return picname;
	}

	public String getRecipeid() {
		return recipeid;
	}

	public String getReplynum() {
		return replynum;
	}

	public String getTvpic() {
		return tvpic;
	}

	public String getUid() {
		return uid;
	}

	public String getViewnum() {
		return viewnum;
	}

	public void setCollnum(String collnum) {
		this.collnum = collnum;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setMainingredient(String mainingredient) {
		this.mainingredient = mainingredient;
	}

	public void setMpic(String mpic) {
		this.mpic = mpic;
	}

	public void setMscover(String mscover) {
		this.mscover = mscover;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public void setRecipeid(String recipeid) {
		this.recipeid = recipeid;
	}

	public void setReplynum(String replynum) {
		this.replynum = replynum;
	}

	public void setTvpic(String tvpic) {
		this.tvpic = tvpic;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

	/**
	 * Accessors for the first field group, which come after those of the second group here.
	 */
	public String getPid() {
		return pid;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}

	public String getSubject() {
		return subject;
	}

	public String getUsername() {
		return username;
	}

	public String getPath() {
		return path;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
