/*
 * Holds one cookbook entry in the same flat String form as CookbookBean and extends
 * CookbookBaseBean. It shares most field names with CookbookBean but has avatar and likenum in
 * place of pid and recipeid. Each field is public and can also be reached through a getter and
 * setter that only read or assign it, so both paths see the same value. Unset fields are null, and
 * callers must parse any numeric reading themselves.
 */
package com.mivaro.smarthome.bean.recipe;

public class CookbookHotBean extends CookbookBaseBean {
	/**
	 * The seventeen fields are declared in alphabetical order, the same order the getters and
	 * setters below follow, which makes it easy to check that each field has both.
	 */
	public String avatar;
	public String collnum;
	public String cover;
	public String dateline;
	public String likenum;
	public String mainingredient;
	public String message;
	public String mpic;
	public String mscover;
	public String path;
	public String picname;
	public String replynum;
	public String subject;
	public String tvpic;
	public String uid;
	public String username;
	public String viewnum;

	/**
	 * Getters return the public field as it is, which is null when nothing has set it.
	 */
	public String getAvatar() {
		return avatar;
	}

	public String getCollnum() {
		return collnum;
	}

	public String getCover() {
		return cover;
	}

	public String getDateline() {
		return dateline;
	}

	public String getLikenum() {
		return likenum;
	}

	public String getMainingredient() {
		return mainingredient;
	}

	public String getMessage() {
		return message;
	}

	public String getMpic() {
		return mpic;
	}

	public String getMscover() {
		return mscover;
	}

	public String getPath() {
		return path;
	}

	public String getPicname() {
		return picname;
	}

	public String getReplynum() {
		return replynum;
	}

	public String getSubject() {
		return subject;
	}

	public String getTvpic() {
		return tvpic;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getViewnum() {
		return viewnum;
	}

	/**
	 * Setters store the given reference unchanged, so passing null clears the field.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCollnum(String collnum) {
		this.collnum = collnum;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public void setMainingredient(String mainingredient) {
		this.mainingredient = mainingredient;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMpic(String mpic) {
		this.mpic = mpic;
	}

	public void setMscover(String mscover) {
		this.mscover = mscover;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public void setReplynum(String replynum) {
		this.replynum = replynum;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTvpic(String tvpic) {
		this.tvpic = tvpic;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

}
