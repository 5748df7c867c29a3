/*
 * Sends a praise on a comment to the newQzPraiseComment address, passing commentId and type as
 * name-value pairs from getRequestBody. Both values are fixed at construction, and retry count and
 * timeout come from the shared base-class constants. getMethod returns 0, unlike the prebuilt-body
 * tasks here that return 1. A JSON reply becomes a successful SmartBasicNetResult carrying the
 * reply text, and a network error becomes a failed one.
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

public class PraiseTalkForCircleTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "PraiseTalkForCircleTask";

	/**
	 * Set only in the constructor and copied into the parameter list on each getRequestBody call;
	 * type is passed through without any check on its value.
	 */
	private String commentId, type;

	public PraiseTalkForCircleTask(String commentId, String type) {
		super();
		this.commentId = commentId;
		this.type = type;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("commentId", commentId));
		nvps.add(new BasicNameValuePair("type", type));
		// Only these two keys are sent, with no deviceSessionId as in the comment tasks.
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
		String url = SmartHomeUrlsShCssWeb.newQzPraiseComment;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError errorInfo) {
		// errorInfo is dereferenced, so the framework must supply a non-null error.
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + errorInfo.statusCode + ";errorType=" + errorInfo.errorType);
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String detailString = response.toString();
		// The reply's contents aren't checked, so any JSON object yields a success result.
		return new SmartBasicNetResult(true, detailString, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
