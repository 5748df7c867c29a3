/*
 * Posts the getParamBody string to SmartHomeUrlsShCssWeb.qzH5queryQzNew and converts the reply
 * into SmartBasicNetResult: true with the JSON text and this task on a response, false alone on a
 * network error. Neither the body nor the URL is logged here.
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

public class TopicMainTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "TopicMainTask";

    /**
     * 返回post参数
     * @return
     */
    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShCssWeb.qzH5queryQzNew;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs are supplied; the request content is the getPostBody string.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errors) {
        // errors must be non-null because its fields are read for this log line; they are not
        // passed into the result.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + errors.statusCode + ";errorType=" + errors.errorType);
        SmartBasicNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        // The success result holds the JSON as text rather than as a JSONObject.
        String jsonString = object.toString();
        return new SmartBasicNetResult(true,jsonString,this);
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }
}
