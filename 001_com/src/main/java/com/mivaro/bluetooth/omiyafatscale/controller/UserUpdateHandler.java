/*
 * Sends a changed profile for one user record and reports the outcome to a Handler: what 0 when
 * ret is "0", and what -1 otherwise. updateUser builds the same request as
 * UserCreateHandler.createUser, with the fixed user and device ids, serialNum and a Content
 * serialised as the JSON "content" field. It differs only in the endpoint path.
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

public class UserUpdateHandler extends BaseJsonHttpResponseHandler {
	private final static String LOG_TAG = UserUpdateHandler.class
			.getSimpleName();

	private Handler handler;

	public UserUpdateHandler(Handler h) {
		this.handler = h;
	}

	public void updateUser(String serialNum, String age, int height,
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
		// Every call sends all five profile values together in one JSON string.
		params.add("content", gson.toJson(content));

		String url = SmartHomeConfig.getInstance().httpBaseV2
				+ "bluetooth/updateBluetoothRecord";
		LogX.d(LOG_TAG, "updateUser url===" + url);
		LogX.d(LOG_TAG, "updateUser requestParams===" + params);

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
		// Null leaves parsing to onSuccess.
		return null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Object response) {
		LogX.d(LOG_TAG + "---onSuccess", "" + rawJsonResponse);
		// A null or malformed reply throws here and ends as what -1; the success message carries
		// no object.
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
