/*
 * Sends an unshare request to the SHSYS base plus "cc/api/v4/unshare". The post body comes from
 * the inherited getParamBody, and no form pairs are sent. When the reply code is 1019, 1020 or
 * 1002, onNetResponse retries once: it raises mRetryGetKeyTimes, posts message 100 to mHandler and
 * returns null. The Handler then calls KeyUtils.getKey with itself and code 101, and it runs
 * execute again on this instance only when message 101 arrives.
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

public class UnshareTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "UnshareTask";
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;
    /**
     * Starts at 1. A retry is allowed only while it equals 1, so there is at most one retry per
     * instance.
     */
    private int mRetryGetKeyTimes = 1;

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/unshare";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;

    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        SuningNetResult result = null;
        // A null reply is turned into a success result with an empty body.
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
     * Declared after its use in retryGetKey, but as an instance field it is set during
     * construction, before any reply can arrive. It binds to the Looper of the thread that builds
     * the task.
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
                        LogX.e(TAG, "handleMessage:e=" + e);
                    }
                    break;

                case RETRY_GET_KEY_SUCCESS_WHAT:
                    UnshareTask.this.execute();
                    break;

                default:
                    break;
            }

        }
    };
}
