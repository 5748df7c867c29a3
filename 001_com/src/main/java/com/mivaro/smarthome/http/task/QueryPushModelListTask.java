/*
 * Posts to product/queryPurchaseModelList.do on the httpBaseShCssWeb host with a string body from
 * the inherited getParamBody. Unlike the other tasks it logs neither the address nor the body,
 * only the reply and the error type. It returns the reply text on success or a false
 * SmartBasicNetResult on error.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class QueryPushModelListTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "QueryPushModelListTask";
	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return SmartHomeConfig.getInstance().httpBaseShCssWeb +
				"product/queryPurchaseModelList.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public String getPostBody() {
		// Nothing is logged here, so the sent body never shows in the debug output for this task.
		return getParamBody();
	}


	@Override
	public SuningNetResult onNetResponse(JSONObject json) {
		String strResp = json.toString();
		LogX.d(TAG, "-------onNetResponse  strResp = "+strResp);
		return new SmartBasicNetResult(true, strResp);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "-------onNetErrorResponse  error = "+error.errorType);
		return new SmartBasicNetResult(false);
	}

}
