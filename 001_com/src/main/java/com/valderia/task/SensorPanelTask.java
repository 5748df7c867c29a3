/*
 * Runs a JSON request that posts the parameter body to the configured base URL plus
 * "getHistoryData". Any JSON response is wrapped as a successful result carrying its text, and an
 * error response becomes a failed result. When the code is 1019, 1020 or 1002 on the first
 * attempt, `parseResponse` returns null and starts one retry. That retry goes through the handler:
 * message 100 passes the handler and 101 to `KeyUtils.getKey`, and message 101 runs `execute`
 * again. `attemptCount` limits this path to a single retry.
 */
package com.valderia.task;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class SensorPanelTask extends SmartHomeBaseJsonTask {
    private int attemptCount = 1;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the task.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    try {
                        KeyUtils.getKey(handler, 101);
                    } catch (Exception e) {
                        LogX.e("SensorPanelTask", "handleMessage:e=" + e);
                    }
                    break;
                case 101:
                    execute();
                    break;
            }
        }
    };

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        return parseResponse((JSONObject)object);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (null == response) {
            // A null response still counts as a success, with an empty string as its value.
            return new BasicNetResult(true, "");
        }
        String value = response.toString();
        String errorCode = response.optString("code");
        if (("1019".equals(errorCode)
                || "1020".equals(errorCode)
                || "1002".equals(errorCode))) {
            // `attemptCount` starts at 1 and `retry` raises it to 2. For example, the first 1019
            // triggers a retry, while a second 1019 falls through and is returned as a success
            // carrying the response text.
            if (attemptCount == 1) {
                retry();
                return null;
            }
        }
        return new BasicNetResult(true, value);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d("SensorPanelTask", "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // Network errors give a failed result and do not use the code-based retry path.
        return new BasicNetResult(false);
    }

    private void retry() {
        attemptCount++;
        // The retry does not execute directly; the message starts the 100 → 101 sequence on the
        // handler's thread.
        handler.sendEmptyMessage(100);
    }

    @Override
    public int getTimeoutMs() {
        return REQUEST_TIME_OUT;
    }

    @Override
    protected int getRetryNum() {
        return RETRY_TIME;
    }
}
