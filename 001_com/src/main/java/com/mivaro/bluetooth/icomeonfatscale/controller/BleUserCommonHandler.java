/*
 * Handles user-info requests, posting them through HttpUtil to the httpBaseV2 server instead of
 * RequestManager. Success is judged by the ret field being "0" rather than by code. Failures from
 * this class are sent as empty messages with mFailWhat, so they carry no obj. Network failures
 * still go through the base onFailure, which attaches the error text.
 */
package com.mivaro.bluetooth.icomeonfatscale.controller;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.senssunfatscale2.utils.ReflectUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class BleUserCommonHandler extends BleBaseHandler {

	public BleUserCommonHandler(Context context, Handler handler, int what, Type resultType) {
		super(context, handler, what, resultType);
	}

	public void sendRequest(RequestParams requestParams, String urlPath) {
		// The URL is httpBaseV2 plus urlPath, and the request is posted with this object as the
		// callback.
		String url = SmartHomeConfig.getInstance().httpBaseV2 + urlPath;
		LogX.d(TAG, "requestParams:" + requestParams);
		HttpUtil.post(url, requestParams, this);
	}

	public void sendRequest(UserInfo userInfo, String urlPath) {
		// ReflectUtils builds the form params from the UserInfo object.
		RequestParams requestParams = ReflectUtils.getRequestParames(userInfo);
		String url = SmartHomeConfig.getInstance().httpBaseV2 + urlPath;
		LogX.d(TAG, "updateUser url===" + url);
		LogX.d(TAG, "updateUser requestParams===" + requestParams);
		HttpUtil.post(url, requestParams, this);
	}

	@Override
	public void onSuccessNew(int statusCode, Header[] headers, String responseString, Object asyncStateObject) {
		LogX.d(TAG, "===requestParams===onSuccess--sss:" + responseString);
		if (null != responseString) {
			if (mResultType != null) {
				Gson gson = new Gson();
				ResBaseCommon resp;
				try {
					resp = gson.fromJson(responseString, mResultType);
				} catch (JsonParseException e) {
					// A parse error falls through to the failure branch as a null result.
					resp = null;
				}
				// 由于用户接口成功 ret == 0
				if (resp != null && "0".equals(resp.getRet())) {
					sendMsg(resp, mWhat);
				} else {
					// No payload is attached here, unlike the base failure path.
					handler.sendEmptyMessage(mFailWhat);
				}
			} else {
				// Without a result type, the raw body is forwarded as a success.
				sendMsg(responseString, mWhat);
			}
		} else {
			handler.sendEmptyMessage(mFailWhat);
		}
	}
}
