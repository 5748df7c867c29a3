/*
 * Reports a user's bind to the cloud by POSTing the user ID and the central gateway ID as form
 * parameters to the bindUserCount endpoint. Both values are fixed at construction and read when
 * getRequestBody runs. A server reply comes back as its JSON string, and an error as a failed
 * result with no data.
 */
package com.mivaro.smarthome.http.task;

import com.android.volley.Request;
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
 * 绑定用户统计用户绑定类型Task
 * 
 *
 */
public class BindUserCountTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "BindUserCountTask";

	/**
	 * 请求参数 - 用户ID
	 */
	private String mUserId;
	/**
	 * 请求参数 - 中央网关ID
	 */
	private String mMcId;

	public BindUserCountTask(String user_id, String mc_id) {
		this.mUserId = user_id;
		this.mMcId = mc_id;
	}

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeConfig.getInstance().httpToCloudfix + "bindUserCount";
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	/**
	 * Unlike the JSON-body tasks, this one sends name/value pairs, in the order userId then mcId.
	 */
	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> body = new ArrayList<NameValuePair>();
		body.add(new BasicNameValuePair("userId", mUserId));
		body.add(new BasicNameValuePair("mcId", mMcId));
		return body;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject resp) {
		String strResp = resp.toString();
		LogX.d(TAG, "onNetResponse():resp=" + strResp);
		// No response code is checked here, so any server reply counts as success for the caller.
		return new SmartBasicNetResult(true, strResp);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Only the status code and error type are logged; no failure details reach the returned
		// result.
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		return new SmartBasicNetResult(false);
	}

}
