/*
 * Posts a delete-group request to cc/api/v4/deleteGroup under SHSYS and returns the reply as JSON
 * text, or a failed result on a network error. If the reply holds one of three codes while
 * mRetryGetKeyTimes is 1, onNetResponse returns null and retryGetKey queues a message. mHandler
 * then calls KeyUtils.getKey and, on the success message, runs execute() again. After that single
 * refresh, the same codes come back as ordinary successful results.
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

public class HouseDelGroupTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "HouseDelGroupTask";
    /**
     * Allows exactly one refresh per instance: it starts at 1 and retryGetKey raises it.
     */
    private int mRetryGetKeyTimes = 1;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/deleteGroup";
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
        // Only these three exact strings start a refresh; any other code, including an absent one
        // read as "", is returned as is.
        if("1019".equals(code) || "1020".equals(code)
                || "1002".equals(code)) {
            if (mRetryGetKeyTimes == 1) {
                retryGetKey();
                // While the refresh is pending, no result object is produced for this attempt.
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
        // The raise happens before the message goes out, so the check above fails for any later
        // reply.
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

    /**
     * Built with no Looper argument, so the thread that creates the task must have a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        // Exceptions from getKey are logged only; the delete is then not repeated.
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    // Re-runs this same delete task, with the counter already raised.
                    execute();
                    break;

                default:
                    break;
            }
        }
    };
}
