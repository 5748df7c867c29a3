/*
 * Model of the packet head. All five fields carry @Expose, so each of them is kept when the Gson
 * used on it is built to exclude fields without that annotation.
 */
package com.mivaro.shlinepush.socket.core;

import com.google.gson.annotations.Expose;

/**
 * Head of a push-line packet: message id, business type ("0002" heart, ...), do-type ("1" request,
 * "2" response), send date and the app's unique code.
 */
public class Header {
	@Expose
	private String id;
	@Expose
	private String biz;
	@Expose
	private String type;
	@Expose
	private String date;
	@Expose
	private String appCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBiz() {
		return biz;
	}

	public void setBiz(String biz) {
		this.biz = biz;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	@Override
	public String toString() {
		// Text of all five fields for logs; a field that is null prints as "null".
		return "Header [id=" + id + ", biz=" + biz + ", type=" + type + ", date=" + date + ", appCode=" + appCode + "]";
	}
}
