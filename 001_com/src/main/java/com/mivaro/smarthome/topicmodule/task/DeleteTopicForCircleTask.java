/*
 * Sends the body from the inherited getParamBody to the newQzDeleteTopic address, so the topic
 * parameters must be set on the base class first. getRequestBody returns null and getMethod
 * returns 1, which leaves getPostBody as the single source of request data. A JSON reply becomes a
 * successful SmartBasicNetResult with the reply text, and a network error becomes a failed one.
 */
package com.mivaro.smarthome.topicmodule.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class DeleteTopicForCircleTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "DeleteTopicForCircleTask";

	@Override
	public String getPostBody() {
		String body = getParamBody();
		LogX.d(TAG, "getPostBody():body=" + body);
		return body;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.newQzDeleteTopic;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError errorInfo) {
		// errorInfo's fields are read directly, so a null error would fail before the result is
		// returned.
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + errorInfo.statusCode + ";errorType=" + errorInfo.errorType);
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// Success only means a JSON object came back; its fields are left for the caller to
		// interpret.
		String detailString = response.toString();
		return new SmartBasicNetResult(true, detailString, this);
	}

	@Override
	public int getMethod() {
		// Returns 1 together with the getPostBody override, as the other tasks here that send a
		// prebuilt body do.
		return 1;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// Null because the request data comes wholly from getPostBody.
		return null;
	}

}
