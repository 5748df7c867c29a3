/*
 * Posts the inherited getParamBody text to the newQzModifyTopic address, so the edited topic's
 * parameters must be placed on the base class before the task runs. getPostBody returns that body
 * as it stands, and the overrides of getMethod and getRequestBody keep the framework from building
 * a pair list instead. A parsed JSON reply is wrapped as a successful SmartBasicNetResult with its
 * text and this task, and a network error is wrapped as a failed result.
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

public	class EditTopicForCircleTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "EditTopicForCircleTask";

	@Override
	public String getPostBody() {
		String body = getParamBody();
		LogX.d(TAG, "getPostBody():body=" + body);
		return body;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.newQzModifyTopic;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError errorInfo) {
		// errorInfo must not be null, because its fields are read for the log line.
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + errorInfo.statusCode + ";errorType=" + errorInfo.errorType);
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// Any JSON object counts as success here, whatever it reports, so callers must parse the
		// text to confirm the edit.
		String detailString = response.toString();
		return new SmartBasicNetResult(true, detailString, this);
	}

	@Override
	public int getMethod() {
		// 为重载getPostBody方法，此处务必指定请求方法为POST
		return 1;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// 此处返回null的原因是因为我们将在getPostBody()方法中拼接Body
		return null;
	}

}
