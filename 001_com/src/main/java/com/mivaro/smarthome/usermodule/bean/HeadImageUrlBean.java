/*
 * Holds a user's profile display data as five string fields: gender, nickname, system avatar URL,
 * signature and an experience summary. Each setter stores its argument as given and each getter
 * returns it, so an unset field reads as null; nothing is validated or derived.
 */
package com.mivaro.smarthome.usermodule.bean;

public class HeadImageUrlBean {
	private String gender;
	private String nickName;
	private String sysHeadPicUrl;
	private String indSignature;
	private String expSummary;

	public String getExpSummary() {
		return expSummary;
	}

	public String getGender() {
		return gender;
	}

	public String getIndSignature() {
		return indSignature;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSysHeadPicUrl() {
		return sysHeadPicUrl;
	}

	public void setExpSummary(String expSummary) {
		this.expSummary = expSummary;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIndSignature(String indSignature) {
		this.indSignature = indSignature;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSysHeadPicUrl(String sysHeadPicUrl) {
		this.sysHeadPicUrl = sysHeadPicUrl;
	}
}
