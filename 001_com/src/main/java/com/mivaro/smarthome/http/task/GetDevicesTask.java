/*
 * Posts a device-list request to mOpenSdkListUrlNew and returns the reply as JSON text, with a
 * one-time key refresh when the reply carries one of three codes. onNetResponse spots the code,
 * raises mRetryGetKeyTimes and queues a message on mHandler. The handler then passes itself to
 * KeyUtils.getKey and calls execute() again once a message with the success value arrives. Because
 * the counter has been raised to 2 by then, a second such code is returned as an ordinary result
 * instead of starting another refresh.
 */
package com.mivaro.smarthome.http.task;

import android.os.Handler;
import android.os.Message;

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

public class GetDevicesTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetDevicesTask";
    /**
     * Starts at 1 and is only ever raised. The value 1 means this instance may still make one key
     * refresh.
     */
    private int mRetryGetKeyTimes = 1;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().mOpenSdkListUrlNew;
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
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply is reported as success with an empty string.
        if (response == null) {
            return new SmartBasicNetResult(true, "");
        }
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        String code = response.optString("code");
        // these codes mean the key is invalid; fetch a new one once
        if ("1019".equals(code) || "1020".equals(code)
                || "1002".equals(code)) {
            // Example: the first reply has code 1020 while the counter is 1, so a refresh starts
            // and null is returned instead of a result. If the re-run request gets 1020 again, the
            // counter is 2 and the reply falls through to the success result below.
            if (mRetryGetKeyTimes == 1) {
                retryGetKey();
                return null;
            }
        }
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        return new SmartBasicNetResult(false);
    }

    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the task, and that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        // If getKey throws, the error is only logged and execute() is never
                        // reached, so the task is not re-run.
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    // Re-runs this same instance, so mRetryGetKeyTimes keeps its raised value.
                    execute();
                    break;

                default:
                    break;
            }
        }
    };

}
