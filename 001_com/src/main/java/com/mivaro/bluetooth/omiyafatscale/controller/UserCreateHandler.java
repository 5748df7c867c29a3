/*
 * Asks the server to create a user record for the scale and reports the outcome to a Handler: what
 * 0 when the reply's ret is "0", and what -1 otherwise. createUser packs the profile into a
 * Content object and serialises it as the "content" form field, next to the fixed user and device
 * ids. It then posts the form with this object as the callback.
 */
package com.mivaro.bluetooth.omiyafatscale.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.bluetooth.omiyafatscale.bean.Content;
import com.mivaro.bluetooth.omiyafatscale.bean.ResponseResult;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class UserCreateHandler extends BaseJsonHttpResponseHandler {
	private final static String LOG_TAG = UserCreateHandler.class
			.getSimpleName();

	private Handler handler;

	public UserCreateHandler(Handler h) {
		this.handler = h;
	}

	public void createUser(String serialNum, String age, int height,
			String name, int sex, float targetWeight) {
		Content content = new Content();
		content.setAge(age);
		content.setHeight(height);
		content.setName(name);
		content.setSex(sex);
		content.setTargetWeight(targetWeight);
		Gson gson = new Gson();
		RequestParams params = new RequestParams();
		params.add("userId", ActionConstants.USER_ID);
		params.add("serialId", ActionConstants.MAC_ID);
		params.add("serialNum", serialNum);
		// The profile travels as a single JSON string inside the form, not as separate form
		// fields.
		params.add("content", gson.toJson(content));

		String url = SmartHomeConfig.getInstance().httpBaseV2
				+ "bluetooth/createBluetoothRecord";
		LogX.d(LOG_TAG, "createUser url===" + url);
		LogX.d(LOG_TAG, "createUser requestParams===" + params);

		HttpUtil.post(url, params, this);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String rawJsonData, Object response) {
		LogX.d(LOG_TAG + "---onFailure", "" + throwable);
		handler.sendEmptyMessage(-1);
	}

	@Override
	protected Object parseResponse(String rawJsonData, boolean isFailure) {
		// Returning null leaves all parsing to onSuccess, which reads rawJsonResponse with Gson.
		return null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Object response) {
		LogX.d(LOG_TAG + "---onSuccess", "" + rawJsonResponse);
		// A null or unparseable reply throws here and is reported as what -1, like a ret other
		// than "0"; the success message carries no payload.
		try {
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(rawJsonResponse,
					ResponseResult.class);
			if ("0".equals(result.getRet())) {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			LogX.e(LOG_TAG, e.toString());
			handler.sendEmptyMessage(-1);
		}
	}
}
