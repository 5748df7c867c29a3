/*
 * Sends one user-activity record to the userActiveReport endpoint. Both userActiveReport overloads
 * funnel into doUserActiveReport. It builds a map of the activity code, current time, a fixed
 * client type of "1", the app version name, the Android ID and an optional one-entry dict. It then
 * serializes the map to JSON and runs a network task. The reply is only logged, so callers get no
 * result and a failed report is not retried here.
 */
package com.mivaro.smarthome.behavior;

import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public class UserActiveReport {

	private static final String TAG = "UserActiveReport";
	private static final String clientType = "1";

	/**
	 * 用户活跃行为上报，key 或 value 为空时不带 dict 内容
	 */
	public static void doUserActiveReport(final String activeCode, String key, String value) {

		LogX.e(TAG, "key: " + key + "----value:" + value);
		Map<String, Object> dict = new HashMap<String, Object>();
		// An empty key or an empty value drops the whole dict, so the dict entry is null rather
		// than an empty map. For key "a" and value "", nothing is sent under "a".
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			dict = null;
		} else {
			try {
				dict.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("activeCode", activeCode);
		// The log time is the current time in 24-hour yyyy-MM-dd HH:mm:ss form.
		params.put("logTime",CommonUtils.formatLongDate(CommonUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss"));
		params.put("clientType", clientType);
		// The version name is looked up for the fixed package com.mivaro.smarthome, whatever
		// package is running.
		params.put("clientVersion", AppUtils.getVerName(SmartHomeTaskManager.getInstance().getContext(),"com.mivaro.smarthome"));
		params.put("mobileId", DeviceUtil.getAndroidID(SmartHomeTaskManager.getInstance().getContext()));
		params.put("dict", dict);

		// Both callbacks only log, and execute below starts the task without waiting for its
		// result.
		MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
				SmartHomeUrlsItApig.userActiveReport, null, 10,
				GsonUtils.toJson(params), true, new DoNetInterFace() {

					@Override
					public void getSuccess(String result) {
						LogX.d(TAG, "UserActiveReport getSuccess:" + result);
					}

					@Override
					public void getFail(int status, String result) {
						LogX.e(TAG, "UserActiveReport getFail: code = "+ status + " desc = "+result);
					}
				});
		task.execute();
	}
	
	/**
	 * 独立调用用户行为上报
	 */
	public static void userActiveReport(String activeCode, String key, String value){
		doUserActiveReport(activeCode, key, value);
	}
	
	/**
	 * 独立调用用户行为上报，无 dict 对象
	 */
	public static void userActiveReport(String activeCode){
		// Empty strings make doUserActiveReport send a null dict.
		doUserActiveReport(activeCode, "", "");
	}
}
