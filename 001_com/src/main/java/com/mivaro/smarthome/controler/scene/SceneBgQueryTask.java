/*
 * Posts to a caller-supplied URL to query scene background image modes and passes the reply JSON
 * back untouched as a successful result.
 */
package com.mivaro.smarthome.controler.scene;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询情景背景图片模式
 */
public class SceneBgQueryTask extends SmartHomeBaseJsonTask {
	private final static String TAG = SceneBgQueryTask.class.getSimpleName();
	/**
	 * Empty until the constructor replaces it; a null argument is stored as is.
	 */
	private String url = "";

	public SceneBgQueryTask(String url) {
		this.url = url;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return url;
	}

    @Override
    public String getPostBody() {
        // The body is whatever the base task's getParamBody returns, while getRequestBody offers
        // no pairs.
        return getParamBody();
    }

    @Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
		// No parsing here; the listener reads the JSONObject from the result data.
		return new SmartBasicNetResult(true, jsonObject);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
		// Only the error type is logged; the result carries no data.
		return new SmartBasicNetResult(false);
	}
}
