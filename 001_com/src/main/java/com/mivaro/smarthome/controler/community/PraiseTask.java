/*
 * Sends a praise request for one topic. The constructor stores the topic id and type, and the
 * overrides supply the URL, form pairs and method code that the inherited request code reads. The
 * two callbacks turn the JSON reply into a success result, or a network error into a failure
 * result.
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

public class PraiseTask extends SmartHomeBaseJsonTask {

    public PraiseTask(String topicId,String type) {
        this.topicId = topicId;
        this.type = type;
    }
	private static final String TAG = PraiseTask.class.getSimpleName();
	private String topicId;
	private String type;
	
	@Override
	public List<NameValuePair> getRequestBody() {
		// Both values are added as they are, with no null or blank check here.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("topicId", topicId));
		nameValuePairs.add(new BasicNameValuePair("type", type));
		return nameValuePairs;
	}

	@Override
	public String getUrl() {
		return SmartHomeUrlsShCssWeb.qzPraise;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
		// Only the error type is logged, and the failure result carries no payload.
		return new SmartBasicNetResult(false);
	}
	
	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
		return new SmartBasicNetResult(true, jsonObject, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
