/*
 * Fetches one page of comments for a topic from the circle comment endpoint and returns the reply
 * as unparsed JSON text. The constructor fixes the topic, page position, page size and load time,
 * getRequestBody turns them into name-value pairs, and the base task sends them and routes the
 * outcome to a response handler.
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

public class QueryCommentForCircleTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "QueryCommentForCircleTask";

	private String topicId;
	private int pageIndex;
	private int rowsOfPage;
	private String loadTime;
	
	public QueryCommentForCircleTask(String topicId, int pageIndex,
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
		paramsList.add(new BasicNameValuePair("topicId", topicId));
		// The ints are converted with String.valueOf, so these values are never null; for example
		// pageIndex 2 and rowsOfPage 20 are sent as "2" and "20".
		paramsList.add(new BasicNameValuePair("pageIndex",String.valueOf(pageIndex)));
		// The page size goes out under the key "size", whereas QueryCommentTask sends the same
		// value under "rowsOfPage".
		paramsList.add(new BasicNameValuePair("size", String.valueOf(rowsOfPage)));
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
		String url = SmartHomeUrlsShCssWeb.newQzQueryQzComment;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}		

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Only the status code and error type are logged; the returned result carries a false flag
		// and no payload.
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
				+ ";errorType=" + error.errorType);

		return new SmartBasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String jasonString = response.toString();
		return new SmartBasicNetResult(true, jasonString, this);
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
