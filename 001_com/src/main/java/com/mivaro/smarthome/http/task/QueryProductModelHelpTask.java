/*
 * Looks up product model information for one model id, sent as the single modelId pair, and
 * returns the raw reply. The id must be set with setModelId before the request body is built;
 * until then the pair carries null. Replies and errors are both logged.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryProductModelHelpTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "QueryProductModelHelpTask";
	private String modelId;

	public QueryProductModelHelpTask() {

	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Reads the field when the body is built, so the last setModelId before that wins.
		params.add(new BasicNameValuePair("modelId", modelId));
		return params;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.productQueryProductModelInfo;
		return url;
	}

	@Override
	public int getMethod() {
		// 0, matching the other tasks here that send their data as name-value pairs.
		return 0;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String strResp = response.toString();
		// The complete reply is logged at debug level.
		LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
		return new SmartBasicNetResult(true, strResp, this);
	}

}
