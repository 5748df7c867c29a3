/*
 * Posts a create-group request to the SHSYS group API and renews the access key once if the server
 * rejects it. The JSON body comes from getParamBody, so the caller must set it on the base task
 * before executing. A response with code 1019, 1020 or 1002 on the first try triggers retryGetKey,
 * which posts to mHandler. The handler fetches a new key via KeyUtils and reruns execute() when
 * that key arrives.
 */
package com.mivaro.smarthome.http.task;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 创建群组Task
 * 
 * 
 */
public class CreateGroupTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "CreateGroupTask";

	// 失败重试获取当前key
	private static final int RETRY_GET_KEY_WHAT = 100;

	// 重新获取key成功后重新执行请求
	private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

	// 记录下当前重试获取key失败的次数
	private int mRetryGetKeyTimes = 1;

	/**
	 * Message 100 starts the key fetch, and KeyUtils reports back with 101, which reruns the
	 * request. An exception from getKey is only logged, so the task then ends with no result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RETRY_GET_KEY_SUCCESS_WHAT:
				execute();
				break;
			case RETRY_GET_KEY_WHAT:
				try {
					KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
				} catch (Exception e) {
					LogX.e(TAG, "handleMessage:e=" + e);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public String getUrl() {
		String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/group/create";
		LogX.d(TAG, "getUrl():url=" + url);
		return url;
	}

	@Override
	public String getPostBody() {
    	String body = getParamBody();
    	LogX.d(TAG, "getPostBody():body=" + body);
    	return body;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject resp) {
		// A null response counts as success with an empty string, so callers get no JSON in that
		// case.
		if (resp == null) {
			return new SmartBasicNetResult(true, "");
		} else {
			String strResp = resp.toString();
			LogX.d(TAG, "onNetResponse():resp=" + strResp);
			String code = resp.optString("code");
			// The counter goes from 1 to 2 on the first renewal, so a repeated key error is
			// returned as an ordinary result instead of looping.
			if (("1019".equals(code)|| "1020".equals(code) || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
				retryGetKey();
				return null;
			} else {
				return new SmartBasicNetResult(true, strResp);
			}
		}
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
		return new SmartBasicNetResult(false);
	}

	/**
	 * Only the message is sent from here; the actual key fetch runs later on the handler's thread.
	 */
	private void retryGetKey() {
		mRetryGetKeyTimes++;
		mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
	}

}
