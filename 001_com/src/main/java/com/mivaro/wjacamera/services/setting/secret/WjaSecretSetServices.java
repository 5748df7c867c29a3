/*
 * Turns privacy mode of a camera on or off. startSecret and closeSecret both go through setSecret,
 * which POSTs the mac id and a status to the set_await path. If the reply's response code is "0",
 * it posts message code 30, which handleMessage passes to onSecretSetSuccess.
 */
package com.mivaro.wjacamera.services.setting.secret;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能表述：隐私保护相关设置处理
 */

public class WjaSecretSetServices extends BaseWjaServices<WjaSecretSetServices.SecretSetCallback> {


	/**
	 * Status 0 turns privacy mode on; WjaSecretQueryServices reads a result of "0" back as open.
	 */
	public void startSecret(String macId) {
		setSecret(macId, 0);
	}

	/**
	 * Status 1 turns privacy mode off.
	 */
	public void closeSecret(String macId) {
		setSecret(macId, 1);
	}

	private void setSecret(String macId, int code) {
		WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mac_id", macId);
		// The status goes as text, so code 0 becomes "0" in the request map.
		map.put("status", String.valueOf(code));
		String request = wjaServerRequestHelper.getRequestJson(macId,
				"/v3/cam/set_await", "POST", map);
		WjaServerModel serverModel = new WjaServerModel();
		serverModel.sendMessage(request, new IBaseModel.CallBack() {
			@Override
			public void success(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/cam/set_await  success:  "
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
				// An unparseable reply leaves the bean null, and that, like any code other than
				// "0", is reported as a failure.
				if (wjaSettingVersionResponse != null
						&& "0".equals(wjaSettingVersionResponse
								.getResponseCode())) {
					sendEmptyMessage(30);
				} else {
					sendFailMessage();
				}

			}

			@Override
			public void fail(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/cam/set_await  fail: "
						+ data.toString());
				sendFailMessage();
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive with no callback registered are dropped.
		if (mMainCallback == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			mMainCallback.onMainServicesFail();
			break;
		case 30:
			mMainCallback.onSecretSetSuccess();
			break;
		}
	}

	public interface SecretSetCallback extends OnBaseServicesMainCallback {

		void onSecretSetSuccess();

	}

}
