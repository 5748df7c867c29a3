/*
 * Fetches the family list from the queryFamilyListInfo address with method code 1. Unlike the
 * other tasks here it neither logs its URL nor overrides getPostBody, so its body is whatever the
 * base class supplies.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.tesk;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class GetFamilyListTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "GetFamilyListTask";

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsItApig.queryFamilyListInfo;
		return url;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// No name-value parameters are given, so this class sets no request content at all.
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		String response = jsonObject.toString();
		// The full list reply is passed on as text; parsing it is left to the caller.
		return new SmartBasicNetResult(true, response, this);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		return new SmartBasicNetResult(false);
	}

}
