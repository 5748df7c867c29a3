/*
 * Posts a reply to a comment through the endpoint in qzReplyComment and returns the answer as
 * unparsed JSON text. It builds the same five name-value pairs as ReplyCommentTopicForCircleTask
 * and differs from it only in its tag and in the URL field it reads; the base task drives the call
 * and routes the outcome to a response handler.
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

public class ReplyCommentTopicTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "ReplyCommentTopicTask";

	private String commentId;	//评论id
	private String replyType;		//回复类型
	private String toUserId;		//被回复人用户id
	private String comment;			//回复的评论

	
	public ReplyCommentTopicTask(String commentId, String replyType,
			String toUserId, String comment) {
		super();
		this.commentId = commentId;
		this.replyType = replyType;
		this.toUserId = toUserId;
		this.comment = comment;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// The order is commentId, replyType, toUserId, comment, deviceSessionId; stored values go
		// out unchanged even if null or empty, and deviceSessionId is always empty.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("commentId", commentId));
		paramsList.add(new BasicNameValuePair("replyType",replyType));
		paramsList.add(new BasicNameValuePair("toUserId", toUserId));
		paramsList.add(new BasicNameValuePair("comment", comment));
		paramsList.add(new BasicNameValuePair("deviceSessionId", ""));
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
		String url = SmartHomeUrlsShCssWeb.qzReplyComment;
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}		

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Only the status code and error type are logged; the returned result holds a false flag
		// and nothing else.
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
		// Returns 0, the code shared by every task here that builds its own name-value list.
		return 0;
	}

}
