/*
 * Requests the detail content of a single topic, sending only its topic id as a form pair. The
 * JSON reply is logged and wrapped whole in a success result that also carries this task. A
 * network failure is logged by error type and turned into a failure result.
 */
package com.mivaro.smarthome.controler.community;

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

public class QueryDetailTask extends SmartHomeBaseJsonTask {

    private static final String TAG = QueryDetailTask.class.getSimpleName();
    private String topicId;

    public QueryDetailTask(String topicId) {
        this.topicId = topicId;
    }

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// topicId is the only parameter and is passed without any null or blank check.
		nameValuePairs.add(new BasicNameValuePair("topicId", topicId));
		return nameValuePairs;
	}

	@Override
	public String getUrl() {
		return SmartHomeUrlsShCssWeb.qzH5QueryQzContentDetail;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
		return new SmartBasicNetResult(false);
	}
	
	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
		// No fields of the reply are read here, so callers get the whole object and parse it
		// themselves.
		return new SmartBasicNetResult(true, jsonObject, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
