/*
 * Posts a JSON request for history data to the v4 open-SDK base URL and wraps the reply as a plain
 * success or failure result. The body comes from the inherited getParamBody, so parameters must be
 * set on the task before it runs. The timeout and retry count are the base class constants.
 */
package com.mivaro.smarthome.refrigerator.task;

import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.util.List;

import org.json.JSONObject;

public class RefrigeratorTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "RefrigeratorTask";

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public String getUrl() {
		String url =  SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";
		Log.i(TAG, "getUrl():url="+url);
		return url;
	}

	/**
	 * Returns null because the request data travels as the raw string from getPostBody.
	 */
	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public String getPostBody() {
		String body = getParamBody();
		Log.i(TAG, "getPostBody():body="+body);
		return body;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		// A null JSON reply still counts as success, with an empty string as its payload;
		// otherwise the payload is the JSON text.
		if(jsonObject == null){
			return new BasicNetResult(true,"");
		}
		
		String respStr = jsonObject.toString();
		Log.i(TAG, "onNetResponse():resp="+jsonObject.toString());
		return new BasicNetResult(true,respStr);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		Log.i(TAG, "onNetErrorResponse():statusCode="+error.statusCode+";errorType="+error.errorType);
		return new BasicNetResult(false);
	}
	@Override
	public int getTimeoutMs() {
		return REQUEST_TIME_OUT;
	}

	@Override
	protected int getRetryNum() {
		return RETRY_TIME;
	}
}
