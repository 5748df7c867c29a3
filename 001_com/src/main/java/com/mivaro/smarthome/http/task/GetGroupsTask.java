/*
 * Posts a group-list request to cc/api/group/list under the SHSYS base and returns the reply as
 * JSON text. It uses the same one-shot key refresh as the device-list task. On a matching code
 * with mRetryGetKeyTimes at 1, onNetResponse returns null, raises the counter and queues a
 * message. mHandler then asks KeyUtils for a key and calls execute() again on the success message.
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

public class GetGroupsTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetGroupsTask";
    /**
     * Refresh guard: 1 allows one refresh, and retryGetKey raises it so later matching codes pass
     * through.
     */
    private int mRetryGetKeyTimes = 1;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/group/list";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public String getPostBody() {
        // The body comes from the inherited getParamBody and is logged before it is returned.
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
        // A null reply counts as success with an empty string, before any code is read.
        if (response == null) {
            return new SmartBasicNetResult(true, "");
        }
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        String code = response.optString("code");
        // optString gives an empty string when "code" is absent, so replies without a code never
        // start a refresh.
        if ("1019".equals(code) || "1020".equals(code)
                || "1002".equals(code)) {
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
        // The counter is raised before the message is queued, so a reply that arrives during the
        // refresh cannot queue a second one.
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        // The handler passes itself and the success value; the re-run below
                        // happens only if a message with that value reaches this handler.
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    // Repeats the whole request on this instance with the counter already at 2.
                    execute();
                    break;

                default:
                    break;
            }
        }
    };

}
