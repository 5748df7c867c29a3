/*
 * Switches the current family through a JSON request to the switchFamily address. When the reply
 * reports a key problem, it fetches a new key and sends the same request once more.
 * mRetryGetKeyTimes is the state that onNetResponse, retryGetKey and mHandler share: the response
 * check triggers a retry only while it is 1, and retryGetKey raises it before posting
 * RETRY_GET_KEY_WHAT. mHandler then calls KeyUtils.getKey and finally execute(), which runs this
 * same task again.
 */
package com.mivaro.base.hometabmodule.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 切换家庭
 * @ClassName: SwitchFamilyTask
 */
public class SwitchFamilyTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "SwitchFamilyTask";

    /**
     * 重试获取key次数
     */
    private int mRetryGetKeyTimes = 1;
    /**
     * Only this task's own handler reads these two codes: it routes 100 to the key fetch and 101
     * to the resend.
     */
    private static final int RETRY_GET_KEY_WHAT = 100;
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsItApig.switchFamily;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;

    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply is passed on as a success with an empty body, and it never triggers a
        // retry.
        if (null == response) {
            SuningNetResult netResultNone = new SmartBasicNetResult(true, "",
                    this);
            return netResultNone;

        }
        String result = response.toString();
        String responseCode = response.optString("code");
        // Example: reply code "1002" with the counter at 1 returns null and schedules a refresh.
        // After the resend, "1002" meets a counter of 2 and is wrapped like any other reply. Code
        // "0" is returned at once on either attempt.
        if (("1019".equals(responseCode) || "1020".equals(responseCode)
                || "1002".equals(responseCode))
                && mRetryGetKeyTimes == 1) {
            retryGetKey();
            // 调token失败不反馈结果
            return null;
        }

        SuningNetResult netResult = new SmartBasicNetResult(true, result, this);
        return netResult;
    }

    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates the task, so the refresh and the resend run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    // If fetching the key throws, it is logged and the request is sent again.
                    try {
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                        execute();
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    // 改变key，发起请求
                    execute();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

  
}
