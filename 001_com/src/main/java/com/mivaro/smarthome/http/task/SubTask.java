/*
 * Sends a push subscription request whose body is a prebuilt JSON string rather than name-value
 * pairs. The endpoint depends on whether a user bean exists at the moment the task is created.
 * Success returns the reply as JSON text, and failure logs the error and returns a failed result.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 推送订阅
 */

public class SubTask extends SmartHomeBaseJsonTask {
    private final static String TAG = SubTask.class.getSimpleName();

    /**
     * Read once, when the task object is created, so a later login or logout does not change which
     * URL this instance uses.
     */
    private UserBean userBean = ApplicationUtils.getInstance().getUserBean();

    /**
     * 直接传递json中，而不是转化为NameValuePair传递
     */
    @Override
    public String getPostBody() {
        // Content comes from the inherited getParamBody, so whatever sets those parameters must
        // run before the body is requested.
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    /**
     * 不使用NameValuePair参数
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null because the body is supplied whole by getPostBody.
        return null;
    }

    /**
     * 请求的url，按是否登录区分
     */
    @Override
    public String getUrl() {
        String url;
        // A non-null user bean selects the logged-in endpoint, and null selects the logged-out
        // one.
        if (userBean != null) {
            url = SmartHomeUrlsShCssWeb.pushSub;
        } else {
            url = SmartHomeUrlsShCssWeb.pushUnloginSub;
        }
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    /**
     * 网络请求异常时的回调
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String data = json.toString();
        return new SmartBasicNetResult(true, data, this);
    }

    /**
     * 设置GET或POST模式
     */
    @Override
    public int getMethod() {
        return 1;
    }

}
