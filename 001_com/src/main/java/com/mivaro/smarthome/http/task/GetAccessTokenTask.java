/*
 * Requests an OpenSDK access token by POSTing the JSON body held by the base task to the
 * configured token URL. Unlike the bind and group tasks, it does no key renewal. Any server reply
 * is returned as a successful result with its JSON string, and a network error as a failed result.
 */
package com.mivaro.smarthome.http.task;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取Access的Task
 * 
 * 
 */
public class GetAccessTokenTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "GetAccessTokenTask";

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeConfig.getInstance().mOpenSdkGetToken;
		return url;
	}

	/**
	 * The body must be set on the base task before execute, since getParamBody just returns it.
	 */
	@Override
	public String getPostBody() {
    	String body = getParamBody();
    	return body;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject resp) {
		String strResp = resp.toString();
		LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
		return new SmartBasicNetResult(true, strResp);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
		return new SmartBasicNetResult(false);
	}

}
