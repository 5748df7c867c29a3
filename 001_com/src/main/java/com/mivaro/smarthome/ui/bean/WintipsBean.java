/*
 * Envelope for the winner-ticker reply: response code, message and time strings, plus a list of
 * WintipsBean2 records, each holding a winner's icon, name and win type as strings.
 */
package com.mivaro.smarthome.ui.bean;

import java.util.List;

/**
 * 中奖滚屏
 * 
  */
public class WintipsBean {

	private String responseCode;
	/**
	 * Entries use the inner, non-static WintipsBean2 type, so each one can only be created through
	 * an enclosing WintipsBean instance, and each keeps a reference to that instance.
	 */
	private List<WintipsBean2> responseData;
	private String responseMsg;
	private String responseTime;

	public String getResponseCode() {
		return responseCode;
	}

	public List<WintipsBean2> getResponseData() {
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

	public void setResponseData(List<WintipsBean2> responseData) {
		this.responseData = responseData;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	/**
	 * 数据体
	 */
	public class WintipsBean2 {
		private String winIcon;//中奖者图标
		private String winName;//中奖者昵称
		private String winType;//中奖类型

		public String getWinIcon() {
			return winIcon;
		}

		public String getWinName() {
			return winName;
		}

		public String getWinType() {
			return winType;
		}

		public void setWinIcon(String winIcon) {
			this.winIcon = winIcon;
		}

		public void setWinName(String winName) {
			this.winName = winName;
		}

		public void setWinType(String winType) {
			this.winType = winType;
		}
	}

}
