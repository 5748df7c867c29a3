/*
 * Requests the scene list from the sceneQuerySceneList address, which comes from a different URL
 * table than the other tasks in this package. It posts a body from getParamBody with method code 1
 * and returns the reply's JSON text as a success result.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.tesk;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class SceneShareTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "SceneShareTask";

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.sceneQuerySceneList;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public String getPostBody() {
		String body = getParamBody();
		LogX.d(TAG, "getPostBody():body=" + body);
		// The body is built from the task's parameters at this call and logged before it is
		// returned.
		return body;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		String response = jsonObject.toString();
		return new SmartBasicNetResult(true, response, this);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
				+ error.errorType);
		// On a network error only a false flag comes back; the details stay in the log.
		return new SmartBasicNetResult(false);
	}

}
