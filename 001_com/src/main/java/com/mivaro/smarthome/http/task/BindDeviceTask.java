/*
 * Posts an OpenSDK device bind request and handles one round of key renewal. The constructor
 * stamps the bind start time in DeviceBindBaseManager, and each response's raw JSON is stored
 * there too. If the server answers with code 1019, 1020 or 1002 on the first attempt, retryGetKey
 * asks mHandler to fetch a fresh key through KeyUtils, and the handler calls execute() again once
 * the key arrives. A second such code is passed through as a normal result.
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
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * OpenSDK绑定能力Task
 * 
 * 
 */
public class BindDeviceTask extends SmartHomeBaseJsonTask {

	private static final String TAG = "BindDeviceTask";

	// 重新获取key成功后重新执行请求
	private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

	// 失败重试获取当前key
	private static final int RETRY_GET_KEY_WHAT = 100;
	// 记录下当前重试获取key失败的次数
	private int mRetryGetKeyTimes = 1;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * the task. Message 100 starts the key fetch, and 101, sent back by KeyUtils.getKey, reruns
	 * the request.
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

	public BindDeviceTask() {
		DeviceBindBaseManager.getInstance().setBindStartTime(System.currentTimeMillis());
	}

	@Override
	public int getMethod() {
		return Request.Method.POST;
	}

	@Override
	public String getUrl() {
		String bindUrl = SmartHomeConfig.getInstance().mOpenSdkBindUrl;
		return bindUrl;
	}

	@Override
	public String getPostBody() {
    	String body = getParamBody();
    	return body;
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject resp) {
		String strResp = resp.toString();
		DeviceBindBaseManager.getInstance().setBindDeviceResJson(strResp);
		LogX.d(TAG, "------onNetResponse(): strResp=" + strResp);
		String code = resp.optString("code");
		// mRetryGetKeyTimes starts at 1 and retryGetKey raises it to 2, so the key is renewed at
		// most once per task instance.
		if (("1019".equals(code)|| "1020".equals(code) || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
			retryGetKey();
			// No result is produced for this attempt; the rerun after the new key supplies it.
			return null;
		} else {
			return new SmartBasicNetResult(true, strResp);
		}
	}

	@Override
	public int getTimeoutMs() {
		return 10 * 1000;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
		int errorCode = error.statusCode;
		// A status code of -1 is recorded as bind failure "9997". Any other code is stored as its
		// decimal string; for example, 500 becomes "500".
		if(errorCode == -1){
			DeviceBindBaseManager.getInstance().setBindFailCode("9997");
		}else
			DeviceBindBaseManager.getInstance().setBindFailCode(String.valueOf(errorCode));
		return new SmartBasicNetResult(false);
	}
	
	private void retryGetKey() {
		mRetryGetKeyTimes++;
		mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
	}
	
	@Override
	protected int getRetryNum() {
		// Combined with the 10-second timeout above, this is the retry count the base task uses
		// for network failures, separate from the single key renewal.
		return 2;
	}

}
