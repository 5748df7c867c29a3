/*
 * Posts a move request to cc/api/v4/move under the configured SHSYS base, with the body taken from
 * the base task's getParamBody. If the server answers with code 1019, 1020 or 1002 while the
 * attempt counter is still 1, onNetResponse yields null. retryGetKey then posts a message to
 * mHandler, which calls KeyUtils.getKey and re-runs execute() when the key arrives or when getKey
 * throws. The counter is never reset, so this refresh is triggered at most once per instance.
 * Every other reply becomes a success result with the full JSON text, and transport errors give a
 * failed result.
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

public class HouseMoveGroupTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "HouseMoveGroupTask";
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;
    /**
     * Guards the single refresh: onNetResponse checks for 1 and retryGetKey raises it to 2.
     * Example: code 1019 twice in a row gives null the first time and a success result the second.
     */
    private int mRetryGetKeyTimes = 1;
    /**
     * The default constructor ties it to the constructing thread's Looper, so this task must be
     * created on a thread that has one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        // If this throws, it is logged and the request is sent again once, so
                        // the caller still gets a result.
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                        execute();
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    // The follow-up request runs with the counter at 2, so its reply is returned
                    // whatever its code.
                    execute();
                    break;
            }
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#getRequestBody()
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs; the request content is the string returned by getPostBody.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#getMethod()
     */
    @Override
    public int getMethod() {
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#getUrl()
     */
    @Override
    public String getUrl() {
        // Read from the SmartHomeConfig singleton on each call rather than cached.
        String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/move";
        LogX.d(TAG, "getUrl():url=" + url);

        return url;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#getPostBody()
     */
    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);

        return body;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#onNetResponse
     * (org.json.JSONObject)
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply is treated as success with an empty payload.
        if (response == null) {
            return new SmartBasicNetResult(true, "");
        }

        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);

        // optString gives an empty string for a missing code, which matches none of the checked
        // values.
        String code = response.optString("code");
        if (("1019".equals(code)
                || "1020".equals(code)
                || "1002".equals(code))
                && mRetryGetKeyTimes == 1) {// uuid失效，重新获取
            retryGetKey();
            // Nothing is returned for this attempt; the re-run's reply is handled by this method
            // again.
            return null;
        } else {
            // Reached for any other code and for every reply once the counter is 2. The caller
            // receives the raw JSON and has to check the code itself.
            return new SmartBasicNetResult(true, resp);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#onNetErrorResponse
     * (com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError)
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);

        // Logs status and error type; the result holds only the failure flag and no payload.
        return new SmartBasicNetResult(false);
    }

    private void retryGetKey() {
        // The counter rises before the message is posted, so no later reply re-enters the retry
        // branch.
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

}
