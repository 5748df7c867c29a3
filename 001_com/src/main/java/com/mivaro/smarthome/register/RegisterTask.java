/*
 * Sends the phone registration request as a POST to the shared base URL, with a body taken from
 * the inherited getParamBody, and hands the raw JSON reply back as the result.
 */
package com.mivaro.smarthome.register;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class RegisterTask extends SmartHomeBaseJsonTask {

	private static final String TAG = RegisterTask.class.getSimpleName();

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeConfig.getInstance().httpBaseNewSh + "register/phoneRegister.do";
		return url;
	}

	/**
	 * Returns null since the body is sent as a string from getPostBody rather than as name/value
	 * pairs.
	 */
	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public String getPostBody() {
		return getParamBody();
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.e(TAG,"onNetResponse jsonObject:"+jsonObject);
		// The result is marked successful for any reply, including a null object, so the actual
		// outcome must be read from the JSON.
		return new SmartBasicNetResult(true, jsonObject);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG,"onNetErrorResponse error:"+error.errorType);
		return new SmartBasicNetResult(false);
	}
}
