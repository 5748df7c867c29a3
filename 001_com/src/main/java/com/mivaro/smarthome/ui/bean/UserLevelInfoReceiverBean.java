/*
 * Envelope for a user-level reply: response code, message and time strings, plus one
 * UserLevelInfoBean as data, read and set through plain accessors.
 */
package com.mivaro.smarthome.ui.bean;

/**
 * 用户等级信息
 * 
  */
public class UserLevelInfoReceiverBean {
	private String responseCode;
	/**
	 * Null until setResponseData is called, for example when a reply carries no data, so check it
	 * before reading the level fields.
	 */
	private UserLevelInfoBean responseData;
	private String responseMsg;
	private String responseTime;

	public String getResponseCode() {
		return responseCode;
	}

	public UserLevelInfoBean getResponseData() {
		return responseData;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseData(UserLevelInfoBean responseData) {
		this.responseData = responseData;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}
}
