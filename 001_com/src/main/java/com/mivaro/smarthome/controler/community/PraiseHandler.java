/*
 * Reports the result of a praise request to the caller's Handler as what 0 with the Gson-parsed
 * Praise, or as an empty what -1 message on network failure or a parse exception.
 */
package com.mivaro.smarthome.controler.community;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.bean.community.Praise;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class PraiseHandler extends BaseJsonHttpResponseHandler {

	private static final String LOG_TAG = PraiseHandler.class.getSimpleName();
	
	private Handler handler = null;
	
	public PraiseHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returning null leaves the callbacks' response argument null, so onSuccess works from
	 * rawJsonResponse.
	 */
	@Override
	protected Object parseResponse(String rawJsonResponse,
								   boolean isFailure) throws Throwable {
		return null;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  Throwable throwable, String rawJsonResponse, Object errorResponse) {
		LogX.d(LOG_TAG + "---onFailure", throwable + "");
		this.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
						  Object response) {
		LogX.d(LOG_TAG + "---onSuccess", rawJsonResponse + "");
		Praise praise = null;
		try {
			Gson gson = new Gson();
			// No status field is checked, so any JSON that Gson accepts is delivered as what 0,
			// and the receiver must inspect the Praise itself.
			praise = gson.fromJson(rawJsonResponse, Praise.class);
			Message message = new Message();
			message.what = 0;
			message.obj = praise;
			this.handler.sendMessage(message);
		} catch (Exception e) {
			LogX.e(LOG_TAG, e.toString());
			this.handler.sendEmptyMessage(-1);
		}
	}
}
