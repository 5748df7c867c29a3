/*
 * Requests the full list of circles from a fixed endpoint and returns the reply as unparsed JSON
 * text. It has no instance state or parameters of its own; the base task reads its URL, method
 * code, retries and timeout, then calls one of the two response handlers.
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

/*查询所有圈子*/
public class QueryAllQzListTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "QueryAllQzListTask";

	
	
	@Override
	public List<NameValuePair> getRequestBody() {
		// Returning null means this class supplies no name-value parameters, and unlike the
		// attention, fans and user data tasks it does not override getPostBody either.
		return null;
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
		String url = SmartHomeUrlsShCssWeb.newQzQueryAllQzList;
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
