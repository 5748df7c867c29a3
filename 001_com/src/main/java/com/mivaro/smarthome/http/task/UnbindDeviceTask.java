/*
 * Sends an unbind request to the configured open-SDK unbind URL, using the body from the inherited
 * getParamBody, and can retry once after fetching a new key. When a reply carries code 1019, 1020
 * or 1002 on the first attempt, onNetResponse raises the retry counter, posts message 100 to the
 * task's own Handler and returns null. The Handler then asks KeyUtils for a key and runs execute
 * again on this same instance. Later replies and null replies become success results, and network
 * errors become failure results.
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

public class UnbindDeviceTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "UnbindDeviceTask";
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

    /**
     * Starts at 1 and only grows. A key retry is allowed only while it is still 1, so at most one
     * retry happens per task instance.
     */
    private int mRetryGetKeyTimes = 1;

    /**
     * Built with the no-argument Handler constructor, it is bound to the Looper of the thread that
     * creates the task. The task must therefore be constructed on a thread with a Looper, and
     * retries run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        // getKey is given this handler and code 101. The request is sent again
                        // only when message 101 arrives here. If getKey throws, the error is
                        // logged and the request is sent again once with the current key.
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                        UnbindDeviceTask.this.execute();
                    }
                    break;

                case RETRY_GET_KEY_SUCCESS_WHAT:
                    UnbindDeviceTask.this.execute();
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().mOpenSdkUnbindUrl;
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
        // A null reply counts as success with an empty body.
        if (resp == null) {
            result = new SmartBasicNetResult(true, "");
        } else {
            String respString = resp.toString();
            LogX.d(TAG, "onNetResponse():resp=" + respString);
            // optString gives an empty string when "code" is absent, which matches none of the
            // retry codes. Trace: a first reply with code "1020" sees the counter at 1, so it
            // retries and returns null; if the retried reply is "1020" again, the counter is 2 and
            // that reply becomes a success result holding its body.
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

    /**
     * The counter is raised before the message is posted, so the retry window is closed even
     * before the new key arrives.
     */
    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }
}
