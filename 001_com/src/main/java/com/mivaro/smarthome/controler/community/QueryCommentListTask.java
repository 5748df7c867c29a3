/*
 * Fetches one page of comments for a topic. The constructor fixes the topic id and paging values,
 * and getRequestBody sends them as three form pairs to the comment-query URL. The reply JSON is
 * wrapped unchanged in a success result that carries this task. A network error yields a failure
 * result with no payload.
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

public class QueryCommentListTask extends SmartHomeBaseJsonTask {

    private static final String TAG = QueryCommentListTask.class.getSimpleName();

    public QueryCommentListTask(String topicId, int pageIndex, int rowsOfPage) {
        this.topicId = topicId;
        this.pageIndex = pageIndex;
        this.rowsOfPage = rowsOfPage;
    }
    private String topicId;
    private int pageIndex;
    private int rowsOfPage;

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("topicId", topicId));
		// The ints are sent as decimal text, so pageIndex 2 and rowsOfPage 20 become "2" and "20".
		// No range check is made, so zero or negative values reach the server as they are.
		nameValuePairs.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		nameValuePairs.add(new BasicNameValuePair("rowsOfPage", String.valueOf(rowsOfPage)));
		return nameValuePairs;
	}

	@Override
	public String getUrl() {
		return SmartHomeUrlsShCssWeb.qzH5QueryQzComment;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
		return new SmartBasicNetResult(false);
	}
	
	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
		// The whole reply is logged before wrapping, and no field of it is inspected here.
		return new SmartBasicNetResult(true, jsonObject, this);
	}
	
	@Override
	public int getMethod() {
		return 0;
	}
}
