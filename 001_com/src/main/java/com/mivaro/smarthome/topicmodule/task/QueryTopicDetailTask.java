/*
 * Requests the detail of one topic and returns the reply as unparsed JSON text. The constructor
 * stores a topic id and an optional type, getRequestBody turns them into name-value pairs with a
 * fixed client type, and the base task sends them and hands the outcome to onNetResponse or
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
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryTopicDetailTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "QueryTopicDetailTask";

	private String topicId;
	/**
	 * The empty default is always replaced by the constructor argument, which may itself be null
	 * or blank.
	 */
	private String type = "";
	public QueryTopicDetailTask(String topicId,String type) {
		this.topicId = topicId;
		this.type=type;
	}
	
	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("topicId", topicId));
		// The type pair is added only when StringUtil.isBlank returns false; with type "" the
		// request carries just topicId and clientType.
		if(!StringUtil.isBlank(type)){
			paramsList.add(new BasicNameValuePair("type", type));
		}
		// clientType is always "1", whatever arguments the constructor received.
		paramsList.add(new BasicNameValuePair("clientType", "1"));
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
		String url = SmartHomeUrlsShCssWeb.qzH5QueryQzContentDetail;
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
		String jasonString = response.toString();
		return new SmartBasicNetResult(true, jasonString, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
