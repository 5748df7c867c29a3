/*
 * Reports a device bind/unbind event to the SDK service's bind-log endpoint as a JSON task. The
 * payload is the base task's param body, so it must be set before the task runs. The reply is only
 * logged and wrapped in a success or failure result.
 */
package com.mivaro.smarthome.controler.bi;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 解绑设备被绑定的统计
 */
public class BIBind2UnBindTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = BIBind2UnBindTask.class.getSimpleName();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return    SmartHomeConfig.getInstance().sdkServiceUrl + "dataReported/bind/log.htm";
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null because the payload travels as the string from getPostBody, not as name-value
        // pairs.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.d(LOG_TAG, "onNetResponse jsonObject:" + jsonObject);
        // Any parsed JSON reply counts as success; no code field in it is checked here.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        // The failure result carries no data; only error type and status code are logged.
        return new SmartBasicNetResult(false);
    }
}
