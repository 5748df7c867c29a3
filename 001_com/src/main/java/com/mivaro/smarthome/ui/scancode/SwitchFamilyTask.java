/*
 * Builds a request to the switchFamily URL, with the body taken from getParamBody, and turns the
 * JSON reply into a SmartBasicNetResult. The reply's code may be one of three key-related values
 * on the first attempt. In that case onNetResponse returns null and posts a message to its own
 * Handler. The handler refreshes the key through KeyUtils and calls execute again once it receives
 * the success message. mRetryGetKeyTimes limits this to one refresh per task instance, so the same
 * code on the second pass is returned as a normal result, while transport errors become a failed
 * result.
 */
package com.mivaro.smarthome.ui.scancode;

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
 * Description : 切换家任务
 */

public class SwitchFamilyTask extends SmartHomeBaseJsonTask {
    private static final String TAG = SwitchFamilyTask.class.getSimpleName();
    /**
     * Starts at 1 and is only ever incremented, so the key-refresh branch in onNetResponse can
     * fire at most once per instance.
     */
    private int mRetryGetKeyTimes = 1;//获取密钥失败重试次数
    private static final int RETRY_GET_KEY_SUCCESS_WHAT = 101;//重试获取密钥后回调what
    private static final int RETRY_GET_KEY_WHAT = 100;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the task, and that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RETRY_GET_KEY_WHAT:
                    try {
                        // If fetching the key throws, the error is logged and the task is
                        // executed again, so the caller still gets a result.
                        KeyUtils.getKey(mHandler, RETRY_GET_KEY_SUCCESS_WHAT);
                    } catch (Exception e) {
                        LogX.e(TAG, "handleMessage:e=" + e);
                        execute();
                    }
                    break;
                case RETRY_GET_KEY_SUCCESS_WHAT:
                    //当获取加密之后,需要再重新执行当前方法
                    execute();
                    break;
                default:
                    break;
            }
        }
    };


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
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsItApig.switchFamily;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (response == null) {
            // A null reply is still reported as success, with an empty result string.
            return new SmartBasicNetResult(true, "", this);
        }
        String result = response.toString();
        //获取错误信息code
        String code = response.optString("code");
        //当获取密钥错误或请求加密数据错误时,需要重新获取加密字符串
        if (("1019".equals(code) || "1020".equals(code) || "1002".equals(code)) && mRetryGetKeyTimes == 1) {
            retryGetKey();
            //获取密钥失败,停止流程
            return null;
        }
        return new SmartBasicNetResult(true, result, this);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // error is dereferenced here, so it must not be null.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    private void retryGetKey() {
        mRetryGetKeyTimes++;
        mHandler.sendEmptyMessage(RETRY_GET_KEY_WHAT);
    }
}
