/*
 * Sends a request to SmartHomeUrlsShCssWeb.newQzAttentCategory with the string from getParamBody
 * as its body, and wraps the outcome in a SmartBasicNetResult. A response becomes a success result
 * carrying the JSON object as text plus this task, and a network error becomes a failure result
 * with no data.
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
 * 查询圈子分类信息
 */
public class TopicCircleAttentionTask extends SmartHomeBaseJsonTask{

    private static final String TAG = "TopicCircleAttentionTask";

    /**
     * 返回post参数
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
        String url = SmartHomeUrlsShCssWeb.newQzAttentCategory;
        LogX.d(TAG,"getUrl():url="+url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs are supplied, so the string from getPostBody is the only request
        // content this class provides.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errors) {
        // errors is dereferenced for this log line, so it must not be null; its status code and
        // type are logged but not copied into the result.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + errors.statusCode + ";errorType=" + errors.errorType);
        SmartBasicNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        // The result keeps the JSON as text from toString, not the parsed JSONObject.
        String jsonString = object.toString();
        return new SmartBasicNetResult(true,jsonString,this);
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }
}
