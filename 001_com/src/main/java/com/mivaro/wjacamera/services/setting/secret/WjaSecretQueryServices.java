/*
 * Asks the server whether privacy mode is on for the camera with the given mac id and reports the
 * answer to a SecretQueryCallback. querySecret sends a GET to the get_await path, and the reply is
 * checked twice: first through Gson for a response code of "0", then through org.json to dig out
 * the result field. The boolean is posted with message code 36, and handleMessage hands it to
 * onSecretQuerySuccess, while code 0 goes to onMainServicesFail.
 */
package com.mivaro.wjacamera.services.setting.secret;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能表述：隐私保护相关查询处理
 */

public class WjaSecretQueryServices extends BaseWjaServices<WjaSecretQueryServices.SecretQueryCallback> {

	public void querySecret(String macId) {
		WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mac_id", macId);
		String request = wjaServerRequestHelper.getRequestJson(macId,
				"/v3/cam/get_await", "GET", map);
		WjaServerModel serverModel = new WjaServerModel();
		serverModel.sendMessage(request, new IBaseModel.CallBack() {
			@Override
			public void success(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/cam/get_await  success:  "
						+ data.toString());
				String result = (String) data;
				HttpItapigBaseBean wjaSettingVersionResponse = null;
				// 返回body 结构
				try {
					wjaSettingVersionResponse = GsonUtils.fromJson(result,
							HttpItapigBaseBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (wjaSettingVersionResponse != null
						&& "0".equals(wjaSettingVersionResponse
								.getResponseCode())) {// 协议头返回成功
					try {
						// The payload is nested as text: responseData holds a JSON document whose
						// data field holds another, and result sits in that inner one; a missing
						// key at any level throws JSONException and ends in sendFailMessage.
						JSONObject responseJSONObject = new JSONObject(result);
						String responseData = responseJSONObject
								.getString("responseData");
						responseJSONObject = new JSONObject(
								StringUtil.getNotNullStr(responseData));
						responseData = responseJSONObject
								.getString("data");
						responseJSONObject = new JSONObject(
								StringUtil.getNotNullStr(responseData));
						String isOpen = responseJSONObject
								.getString("result");
						// A result of "0" means privacy mode is on, matching startSecret in
						// WjaSecretSetServices, which sends status 0; "1", or any other text,
						// reports false.
						if ("0".equals(isOpen)) {
							sendMessage(36,true);
						} else {
							sendMessage(36,false);
						}
					} catch (JSONException e) {
						sendFailMessage();
					}

				} else {
					sendFailMessage();
				}
			}

			@Override
			public void fail(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/cam/get_await  fail: "
						+ data.toString());
				sendFailMessage();
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		if (mMainCallback == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			mMainCallback.onMainServicesFail();
			break;
		case 36:
			// The value posted with code 36 is always a Boolean, so this cast and unboxing hold.
			mMainCallback.onSecretQuerySuccess((Boolean) msg.obj);
			break;
		}
	}

	public interface SecretQueryCallback extends OnBaseServicesMainCallback {

		void onSecretQuerySuccess(boolean isSecretOpen);

	}

}
