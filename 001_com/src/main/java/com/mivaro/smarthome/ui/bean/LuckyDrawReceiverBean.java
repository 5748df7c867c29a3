/*
 * Envelope for a lucky-draw reply: a response code, message and time, all as strings, plus one
 * LuckyDrawBean as its data, each read and set through plain accessors.
 */
package com.mivaro.smarthome.ui.bean;

/**
 * 抽奖
 */
public class LuckyDrawReceiverBean{
	private String responseCode;
	/**
	 * The payload stays null until setResponseData is called, so check it before reading the
	 * links.
	 */
	private LuckyDrawBean responseData;
	private String responseMsg;
	private String responseTime;

	public String getResponseCode() {
		return responseCode;
	}

	public LuckyDrawBean getResponseData() {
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

	public void setResponseData(LuckyDrawBean responseData) {
		this.responseData = responseData;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}
}
