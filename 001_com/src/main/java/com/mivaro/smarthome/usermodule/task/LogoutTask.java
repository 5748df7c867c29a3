/*
 * Signs the user out by posting fixed storeId and jsonViewType parameters to the passport logout
 * address, or to a replacement URL given through setUrl. Replies are returned as JSON text with
 * this task attached. Network errors are logged with their status code and type and reported as a
 * failed result.
 */
package com.mivaro.smarthome.usermodule.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogoutTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "LogoutTask";
	/**
	 * Null until setUrl runs, and while it is null or empty getUrl falls back to the logout
	 * address; setUrl therefore has to come before the request reads the URL.
	 */
	private String requestUrl;

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> body = new ArrayList<>();
		body.add(new BasicNameValuePair("storeId", "10052"));
		// Sent as the text "true" rather than a boolean, because every parameter value here is a
		// String.
		body.add(new BasicNameValuePair("jsonViewType", "true"));
		return body;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsPassport.logOut;
		LogX.d(TAG, "getUrl():url=" + url);
		return TextUtils.isEmpty(requestUrl)?url:requestUrl;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG,
				"onNetErrorResponse():statusCode=" + error.statusCode + ";errorType"
						+ "=" + error.errorType);
		return new SmartBasicNetResult(false);
	}

	/**
	 * 设置请求url
	 * @param requestUrl
	 */
	public void setUrl(String requestUrl){
		this.requestUrl = requestUrl;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject object) {
		String json = object.toString();
		return new SmartBasicNetResult(true, json,this);
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}
}
