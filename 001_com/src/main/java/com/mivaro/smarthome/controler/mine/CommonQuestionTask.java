/*
 * Describes the network request that fetches all common questions. The base task calls getMethod,
 * getUrl and getRequestBody to build the call. It then hands the JSON reply to onNetResponse or
 * the error to onNetErrorResponse. Both callbacks log and return a SmartBasicNetResult: on success
 * it holds the reply object, otherwise it carries only a false flag.
 */
package com.mivaro.smarthome.controler.mine;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: <查询常见问题> <br>
 */
public class CommonQuestionTask extends SmartHomeBaseJsonTask {

    private static final String TAG = CommonQuestionTask.class.getName();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The path is appended to the configured base address, which is read each time the URL is
        // built.
        return SmartHomeConfig.getInstance().httpBase + "question/queryAllQuestion";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<>();
        // The only parameter sent is jsonViewType, set to the string "true".
        pairs.add(new BasicNameValuePair("jsonViewType", "true"));
        return pairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        // No field of the reply is checked here, so any reply that parses as JSON, even one
        // carrying an error code, counts as success.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
