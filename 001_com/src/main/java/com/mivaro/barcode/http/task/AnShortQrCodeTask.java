/*
 * Describes a GET request to the URL passed to the constructor, with no request body, for a base
 * JSON task that makes the call and then invokes one of the two callbacks below. On success the
 * whole JSON reply is turned back into a string and wrapped in a result marked successful. On a
 * network error only the status code and error type are logged, and a failure result with no data
 * is returned.
 */
package com.mivaro.barcode.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class AnShortQrCodeTask extends SmartHomeBaseJsonTask{
	
	private static final String TAG = "AnShortQrCodeTask";
	private String url;

	public AnShortQrCodeTask(String url){
		LogX.d(TAG,"------url = "+url);
		this.url = url;
	}
	@Override
	public int getMethod() {
		// GET
		return 0;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject strResp) {
		String resp = strResp.toString();
		LogX.d(TAG,"-------onNetResponse  strResp = "+resp);
		SuningNetResult result = new SmartBasicNetResult(true, resp);
		return result;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG,"onNetErrorResponse():" + "statusCode=" + error.statusCode + "; errorType=" + error.errorType);
		SuningNetResult result = new SmartBasicNetResult(false);
		return result;
	}

}
