/*
 * Asks the server to delete the user record for one serialNum and reports the outcome to a
 * Handler. The Handler gets what 0 when ret is "0", and what -1 on an HTTP failure, a ret other
 * than "0" or a reply that cannot be parsed. deleteUser posts the fixed user and device ids plus
 * serialNum as form fields, with this object as the callback.
 */
package com.mivaro.bluetooth.omiyafatscale.controller;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.bluetooth.omiyafatscale.bean.ResponseResult;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;

public class UserDeleteHandler extends BaseJsonHttpResponseHandler {
	private final static String LOG_TAG = UserDeleteHandler.class.getSimpleName();
	
	private Handler handler;

	public UserDeleteHandler(Handler h) {
		this.handler = h;
	}

	public void deleteUser(String serialNum) {
		RequestParams params = new RequestParams();
		params.add("userId", ActionConstants.USER_ID);
		params.add("serialId", ActionConstants.MAC_ID);
		params.add("serialNum", serialNum);

		String url = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/deleteBluetoothRecord";
		LogX.d(LOG_TAG, "deleteUser url===" + url);
		LogX.d(LOG_TAG, "deleteUser requestParams===" + params);
		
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
		// Null here leaves all parsing to onSuccess.
		return null;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
			Object response) {
		LogX.d(LOG_TAG + "---onSuccess", "" + rawJsonResponse);
		// A null result from an empty body throws inside this block, so it ends as what -1 instead
		// of escaping the callback.
		try {
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(rawJsonResponse, ResponseResult.class);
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
