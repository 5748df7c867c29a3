/*
 * Asks the server at SmartHomeUrlsShCssWeb.appImageDueryImage for image data by posting a body
 * supplied by the base class, and returns the raw JSON reply as a successful result, or an
 * unsuccessful one on network error.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取启动页图片url
 */
public class GetWelcomeImageTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "GetWelcomeImageTask";

	@Override
	public List<NameValuePair> getRequestBody() {
		// No form pairs; the request data travels only in the post body.
		return null;
	}

	@Override
	public String getPostBody() {
		// The body is whatever the base class's getParamBody returns at this point.
		String params = this.getParamBody();
		return params;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.appImageDueryImage;
		return url;
	}

	@Override
	public int getMethod() {
		// 1 goes with a post body, matching every task here that overrides getPostBody.
		return 1;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String strResp = response.toString();
		return new SmartBasicNetResult(true, strResp, this);
	}

	@Override
	public int getRetryNum() {
		// Only this task among these overrides the retry count and timeout, taking both from
		// base-class constants.
		return RETRY_TIME;
	}

	@Override
	public int getTimeoutMs() {
		return REQUEST_TIME_OUT;
	}

}
