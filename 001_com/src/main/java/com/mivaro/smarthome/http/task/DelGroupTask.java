/*
 * Posts a delete-group request to the SHSYS group API, with one automatic key renewal. The body is
 * whatever JSON the caller stored on the base task before execute, and getPostBody returns and
 * logs it. When the server replies with code 1019, 1020 or 1002 on the first attempt, retryGetKey
 * bumps the counter and messages mHandler. The handler then calls KeyUtils.getKey and reruns
 * execute() when message 101 comes back.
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
 * 删除群组Task
 * 
 * 
 */
public class DelGroupTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "DelGroupTask";

	// 失败重试获取当前key
	private static final int RETRY_GET_KEY_WHAT = 100;

	// 重新获取key成功后重新执行请求
	private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

	// 记录下当前重试获取key失败的次数
	private int mRetryGetKeyTimes = 1;

	/**
	 * Runs on the Looper of the thread that built the task. Message 100 requests a key, and 101
	 * signals the key is ready and re-sends the delete.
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
		String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/group/delete";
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
		// An empty reply is treated as success with "" as data, not as an error.
		if (resp == null) {
			return new SmartBasicNetResult(true, "");
		} else {
			String strResp = resp.toString();
			LogX.d(TAG, "onNetResponse():resp=" + strResp);
			String code = resp.optString("code");
			// Only the first key error triggers renewal: mRetryGetKeyTimes is 1 before it and 2
			// after, so the next such code is handed back as a normal result.
			if (("1019".equals(code)|| "1020".equals(code) || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
				retryGetKey();
				// Returning null means no result is delivered for this attempt; the rerun supplies
				// it.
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

	private void retryGetKey() {
		mRetryGetKeyTimes++;
		mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
	}

}
