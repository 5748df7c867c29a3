/*
 * Submits a comment on a topic to the newQzComment address, taking topicId and comment from the
 * constructor and sending them as name-value pairs from getRequestBody rather than a prebuilt
 * body. Retry count and timeout come from the shared base-class constants. getMethod returns 0,
 * unlike the tasks in this package that build their own body and return 1. A JSON reply becomes a
 * successful SmartBasicNetResult with the reply text, and a network error becomes a failed one.
 */
package com.mivaro.smarthome.topicmodule.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentTopicForCircleTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "CommentTopicForCircleTask";

	/**
	 * Both are set once in the constructor and read each time getRequestBody builds the list;
	 * nothing here checks them for null or empty.
	 */
	private String topicId, comment;

	public CommentTopicForCircleTask(String topicId, String comment) {
		super();
		this.comment = comment;
		this.topicId = topicId;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("topicId", topicId));
		nvps.add(new BasicNameValuePair("comment", comment));
		// This key is always sent, with a fixed empty value instead of one supplied by the caller.
		nvps.add(new BasicNameValuePair("deviceSessionId", ""));
		return nvps;
	}

	@Override
	public int getRetryNum() {
		return SmartHomeBaseJsonTask.RETRY_TIME;
	}

	@Override
	public int getTimeoutMs() {
		return SmartHomeBaseJsonTask.REQUEST_TIME_OUT;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.newQzComment;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError errorInfo) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + errorInfo.statusCode + ";errorType=" + errorInfo.errorType);
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// Any JSON object counts as success; the caller must read the text to see what the server
		// answered.
		String detailString = response.toString();
		return new SmartBasicNetResult(true, detailString, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
