/*
 * Posts a comment on a topic. The constructor stores the topic id, comment text and device session
 * id, and getRequestBody emits them in that order as form pairs for the comment URL. The callbacks
 * turn the JSON reply into a success result holding the object and this task, or a network error
 * into an empty failure result.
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

public class SendCommentTask extends SmartHomeBaseJsonTask {

    private static final String TAG = SendCommentTask.class.getSimpleName();
    private String topicId;
    private String comment;
    private String deviceSessionId;

    public SendCommentTask(String topicId, String comment, String deviceSessionId) {
        this.topicId = topicId;
        this.comment = comment;
        this.deviceSessionId = deviceSessionId;
    }

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("topicId", topicId));
		nameValuePairs.add(new BasicNameValuePair("comment", comment));
		// The session id travels with the text on each comment request. None of the three values
		// is checked for null or blank before sending.
		nameValuePairs.add(new BasicNameValuePair("deviceSessionId", deviceSessionId));
		return nameValuePairs;
	}

	@Override
	public String getUrl() {
		return SmartHomeUrlsShCssWeb.qzComment;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
		// The error type is logged, and the caller sees only a false result.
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
