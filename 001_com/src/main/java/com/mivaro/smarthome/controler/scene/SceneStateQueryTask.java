/*
 * Builds the request for a scene's switch-state key: the URL is the SHSYS config base plus a fixed
 * path, and the only field sent is modelId. The reply JSON is returned unparsed;
 * SceneStateQueryHandler turns it into SceneStateRes.
 */
package com.mivaro.smarthome.controler.scene;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 智能云获取情景开关状态校验码 Task
 *
 */
public class SceneStateQueryTask extends SmartHomeBaseJsonTask {

	private final static String TAG = SceneStateQueryTask.class.getName();
	/**
	 * Sent as the modelId field; a null constructor argument replaces the empty default.
	 */
	private String modelId = "";

	public SceneStateQueryTask(String modelId) {
		this.modelId = modelId;
	}

	@Override
	public int getMethod() {
		// The other scene tasks shown return 1; this one returns 0.
		return 0;
	}

	@Override
	public String getUrl() {
		return SmartHomeConfig.getInstance().SHSYS
				+ "scene/pass/getSceneKey";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> requestList = new ArrayList<NameValuePair>();
		// A new list is built on each call, so it always reflects the current modelId.
		requestList.add(new BasicNameValuePair("modelId", this.modelId));
		return requestList;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
		// Success means only that a reply arrived; the handler decides whether it parses.
		return new SmartBasicNetResult(true, jsonObject);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
		// The result carries no data, which the handler turns into a null obj.
		return new SmartBasicNetResult(false);
	}

}
