/*
 * Sends a share request to the SHSYS base plus "cc/api/v4/share". The body comes from the
 * inherited getParamBody, and getRequestBody supplies no form pairs. A reply with code 1019, 1020
 * or 1002 on the first try makes onNetResponse raise the retry counter, post message 100 to
 * mHandler and return null. The Handler then requests a key with reply code 101, and on 101 it
 * calls execute again on the same instance. Null replies and all other replies become success
 * results, and network errors become failure results.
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

public class WapShareTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "WapShareTask";
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;
    /**
     * The retry guard starts at 1 and is raised once by retryGetKey, so a second matching reply is
     * not retried.
     */
    private int mRetryGetKeyTimes = 1;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/share";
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
        SuningNetResult result = null;
        // An empty reply is still reported as success, with an empty string as the body.
        if (resp == null) {
            result = new SmartBasicNetResult(true, "");
        } else {
            String respString = resp.toString();
            LogX.d(TAG, "onNetResponse():resp=" + respString);
            String code = resp.optString("code");
            // 遇到这些错误码时重新获取 key 并重试一次请求
            if (("1019".equals(code) || "1020".equals(code) || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
                retryGetKey();
                return null;
            }
            result = new SmartBasicNetResult(true, respString);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }


    /**
     * Bound to the Looper of the constructing thread, so both key fetching and the repeated
     * execute run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        // On an exception only a log line is written, and no re-send follows.
                        LogX.e(TAG, "handleMessage:e=" + e);
                    }
                    break;

                case RETRY_GET_KEY_SUCCESS_WHAT:
                    WapShareTask.this.execute();
                    break;

                default:
                    break;
            }

        }
    };
}
