/*
 * Turns the advertisement-list response into one message on the caller's Handler: what 0 carrying
 * the entry list, or an empty what -1 message for every other outcome.
 */
package com.mivaro.smarthome.controler.community;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.bean.community.AdvList;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class ADVListHandler extends BaseJsonHttpResponseHandler {
	
	private static final String LOG_TAG = ADVListHandler.class.getSimpleName();
	
	private Handler handler = null;
	
	public ADVListHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returning null leaves the response argument of the callbacks null, so onSuccess parses
	 * rawJsonResponse with Gson itself.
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

		try {
			Gson gson = new Gson();
			AdvList advList = gson.fromJson(rawJsonResponse, AdvList.class);
			// Only ret "0" with at least one data entry counts as success, so an empty list
			// reaches the receiver as the same -1 that a network failure or parse exception sends.
			if ("0".equals(advList.getRet()) && advList.getData() != null && advList.getData().size() > 0) {
				Message message = new Message();
				message.what = 0;
				message.obj = advList.getData();
				this.handler.sendMessage(message);
			} else {
				this.handler.sendEmptyMessage(-1);
			}

		} catch (Exception e) {
			LogX.e(LOG_TAG, e.toString());
			this.handler.sendEmptyMessage(-1);
		}
	}
}
