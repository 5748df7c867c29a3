/*
 * Fetches one page of comments for a topic from the endpoint in qzH5QueryQzComment and returns the
 * reply as unparsed JSON text. Constructor arguments are stored unchanged, getRequestBody turns
 * them into four name-value pairs, and the base task sends them and passes the outcome to
 * onNetResponse or onNetErrorResponse.
 */
package com.mivaro.smarthome.topicmodule.task;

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

public class QueryCommentTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "QueryCommentTask";

	private String topicId;
	private int pageIndex;
	private int rowsOfPage;
	private String loadTime;
	
	public QueryCommentTask(String topicId, int pageIndex,
			int rowsOfPage, String loadTime) {
		super();
		this.topicId = topicId;
		this.pageIndex = pageIndex;
		this.rowsOfPage = rowsOfPage;
		this.loadTime = loadTime;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// Pairs are added in a fixed order: topicId, pageIndex, rowsOfPage, loadTime; topicId and
		// loadTime are passed as given even when null or empty.
		paramsList.add(new BasicNameValuePair("topicId", topicId));
		paramsList.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex)));
		// Here the page size goes under the key "rowsOfPage", while QueryCommentForCircleTask
		// sends it as "size"; for rowsOfPage 10 the value is "10".
		paramsList.add(new BasicNameValuePair("rowsOfPage", String.valueOf(rowsOfPage)));
		paramsList.add(new BasicNameValuePair("loadTime", loadTime));
		return paramsList;
	}

	@Override
	public int getRetryNum() {
		return RETRY_TIME;
	}

	@Override
	public int getTimeoutMs() {
		return REQUEST_TIME_OUT;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeUrlsShCssWeb.qzH5QueryQzComment;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}		

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
				+ ";errorType=" + error.errorType);

		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// No parsing happens here; the serialized object travels with a success flag and this
		// task.
		String jasonString = response.toString();
		return new SmartBasicNetResult(true, jasonString, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
