/*
 * Posts the getParamBody string to SmartHomeUrlsShCssWeb.newQzQueryQzList and wraps the reply in
 * SmartBasicNetResult. A reply yields a true result holding the JSON text and this task, while a
 * network error yields a false result with no payload.
 */
package com.mivaro.smarthome.topicmodule.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 圈子推荐
 */
public class TopicCircleTuiJianTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "TopicCircleTuiJianTask";

    /** 返回post参数
     * @return
     */
    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG,"getPostBody():body="+body);
        return body;
    }

    @Override
    public String getUrl() {
        // Unlike getPostBody, the URL is returned without being logged.
        return SmartHomeUrlsShCssWeb.newQzQueryQzList;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null here means no name-value pairs; the request content comes from getPostBody only.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errors) {
        // Status code and error type go to the log only; the returned result carries just the
        // false flag.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + errors.statusCode + ";errorType=" + errors.errorType);
        SmartBasicNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        // The reply is stored as its JSON text, so the parsed object is not passed on.
        String jsonString = object.toString();
        return new SmartBasicNetResult(true,jsonString,this);
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }
}
