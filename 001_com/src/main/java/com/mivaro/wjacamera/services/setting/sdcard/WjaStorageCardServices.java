/*
 * Asks the server to initialise (format) the storage card of the camera with the given mac id.
 * initSdCard sends a GET to the format path through WjaServerModel, and the success callback
 * checks the reply's response code. The outcome is posted as a message code, which handleMessage
 * turns into a call on the registered StorageSdcardInitCallback.
 */
package com.mivaro.wjacamera.services.setting.sdcard;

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
 * 功能表述：存储卡初始化
 */

public class WjaStorageCardServices extends BaseWjaServices<WjaStorageCardServices.StorageSdcardInitCallback> {

	public void initSdCard(String macId) {
		WjaServerRequestHelper wjaServerRequestHelper = new WjaServerRequestHelper();
		Map<String, String> map = new HashMap<String, String>();
		map.put("mac_id", macId);
		String request = wjaServerRequestHelper.getRequestJson(macId,
				"/v3/files/format/" + macId, "GET", map);
		WjaServerModel serverModel = new WjaServerModel();
		serverModel.sendMessage(request, new IBaseModel.CallBack() {
			@Override
			public void success(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/files/format  success:  "
						+ data.toString());
				String result = (String) data;
				HttpItapigBaseBean wjaSettingVersionResponse = null;
				// 返回body 结构
				try {
					// A reply that Gson cannot parse is only printed; the bean stays null, so the
					// check below takes the failure path.
					wjaSettingVersionResponse = GsonUtils.fromJson(result,
							HttpItapigBaseBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success needs the response code to be exactly the string "0"; any other code, or
				// a missing one, counts as failure.
				if (wjaSettingVersionResponse != null
						&& "0".equals(wjaSettingVersionResponse
								.getResponseCode())) {
					sendEmptyMessage(24);
				} else {
					sendFailMessage();
				}
			}

			@Override
			public void fail(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/files/format  fail: "
						+ data.toString());
				sendFailMessage();
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		// With no callback registered the message is dropped; what 24 means the card init
		// succeeded and what 0 reports a failure.
		if (mMainCallback == null) {
			return;
		}
		switch (msg.what) {
		case 24:
			mMainCallback.onCardInitSuccess();
			break;
		case 0:
			mMainCallback.onMainServicesFail();
			break;
		}
	}

	public interface StorageSdcardInitCallback extends OnBaseServicesMainCallback {
		
		void onCardInitSuccess();

	}

}
