/*
 * Sends one POST to the URL given at construction, with the inherited parameter string as its raw
 * body, and turns the outcome into a SmartBasicNetResult: success carrying the reply JSON, or
 * failure with no data once the error type is logged.
 */
package com.iflytek.controler;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 执行智能设备和场景相关语音控制指令任务
 */

public class ExecuteSceneCmdTask extends SmartHomeBaseJsonTask {
    private static final String TAG = ExecuteSceneCmdTask.class.getSimpleName();
    private String url;

    public ExecuteSceneCmdTask(String url) {
        this.url = url;
    }

    /**
     * The value 1 selects POST here, so the content is taken from getPostBody.
     */
    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPostBody() {
        // Sends whatever string getParamBody holds at request time, unchanged.
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        // The parsed reply is passed on unchanged as the result data, where listeners read it
        // through getData.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // Failure results carry no data, so listeners get nothing beyond the success flag.
        return new SmartBasicNetResult(false);
    }
}
