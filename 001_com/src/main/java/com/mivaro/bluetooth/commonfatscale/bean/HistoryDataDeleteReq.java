/*
 * Plain holder that pairs a HistoryDataReqHead with a HistoryDataDeleteReqBody through getters and
 * setters, with no checks, so either part stays null until set.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

public class HistoryDataDeleteReq {
	private HistoryDataReqHead head;
	private HistoryDataDeleteReqBody body;

	public HistoryDataReqHead getHead() {
		return head;
	}

	public void setHead(HistoryDataReqHead head) {
		this.head = head;
	}

	public HistoryDataDeleteReqBody getBody() {
		return body;
	}

	public void setBody(HistoryDataDeleteReqBody body) {
		this.body = body;
	}

}
