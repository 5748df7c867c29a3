/*
 * Sends a share request to the shareShareContent URL, using the string from getParamBody as the
 * body. A network error becomes a failed result, and a response becomes a successful result
 * carrying the raw JSON text.
 */
package com.mivaro.bluetooth.commonfatscale.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class ShareContentTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "ShareContentTask";

	@Override
	public String getPostBody() {
		return getParamBody();
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public String getUrl() {
		return SmartHomeUrlsShWebNewsh.shareShareContent;
	}

	@Override
	public SuningNetResult onNetErrorResponse(final SuningNetError error) {
		LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
		// Only the error type is logged, and the result holds just the failure flag with no data.
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(final JSONObject response) {
		final String strResp = response.toString();
		LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
		// The whole JSON object is passed on as text with this task attached, so parsing is left
		// to the caller.
		return new SmartBasicNetResult(true, strResp, this);
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
