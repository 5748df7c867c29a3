/*
 * Sends a topic id and a type to the praise endpoint and returns the server's reply unparsed. The
 * inherited base task drives the request: it asks this class for the URL, method code, retry
 * count, timeout and name-value parameters, then passes the outcome to onNetResponse or
 * onNetErrorResponse.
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

public class PraiseTopicTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "PraiseTopicTask";

	private String topicId;
	
	private String type;

	/**
	 * Both values are stored as given, with no null or blank check, and go into every request this
	 * instance builds.
	 */
	public PraiseTopicTask(String topicId,String type) {
		this.topicId = topicId;
		this.type = type;
	}
	
	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("topicId", topicId));
		paramsList.add(new BasicNameValuePair("type", this.type));
		return paramsList;
	}

	@Override
	public int getRetryNum() {
		return RETRY_TIME;
	}

	@Override
	public int getTimeoutMs() {
		return REQUEST_TIME_OUT;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.qzPraise;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}		

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
				+ ";errorType=" + error.errorType);

		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// The whole JSON object is serialized and returned with a success flag and this task, so
		// callers must parse the fields themselves.
		String jasonString = response.toString();
		return new SmartBasicNetResult(true, jasonString, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
