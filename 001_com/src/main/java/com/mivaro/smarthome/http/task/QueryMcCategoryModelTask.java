/*
 * Builds a POST request to the v2 base URL's mcCategory/queryMcCategoryModel endpoint, sending
 * categoryId, pageIndex and pageCount from a caller-supplied map as form pairs. On success it
 * returns the raw JSON text wrapped in a successful result, and on failure an unsuccessful result
 * with no data, so parsing is left to the result listener.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 列表页面产品列表Task
 * 
 */
public class QueryMcCategoryModelTask extends SmartHomeBaseJsonTask {
	private static final String TAG = "QueryMcCategoryModelTask";

	/**
	 * Set once by the constructor and read only in getRequestBody; a key missing from the map
	 * becomes a pair whose value is null.
	 */
	private Map<String, String> mParams;

	public QueryMcCategoryModelTask(Map<String, String> params){
		this.mParams = params;
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(SmartHomeConfig.getInstance().httpBaseV2).append("mcCategory/queryMcCategoryModel");
		LogX.d(TAG, "getUrl():url=" + sb.toString());
		return sb.toString();
	}


	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		args.add(new BasicNameValuePair("categoryId", mParams.get("categoryId")));
		args.add(new BasicNameValuePair("pageIndex", mParams.get("pageIndex")));
		args.add(new BasicNameValuePair("pageCount", mParams.get("pageCount")));
		return args;
	}

	/**
	 * 获取返回响应的数据
	 */
	@Override
	public SuningNetResult onNetResponse(JSONObject resp) {
		String jsonStr = resp.toString();
		LogX.d(TAG, "onNetResponse():resp=" + jsonStr);
		// The JSON object is turned back into a string, because DeviceListActivity casts getData()
		// to String and parses it with Gson itself.
		return new BasicNetResult(true, jsonStr);
	}

	/**
	 * 获取返回错误的数据
	 */
	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError errorResp) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + errorResp.statusCode + ";errorType=" + errorResp.errorType);
		// No payload is attached, so a failed result carries only its false flag.
		return new BasicNetResult(false);
	}

}
