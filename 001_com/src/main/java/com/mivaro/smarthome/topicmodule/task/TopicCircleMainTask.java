/*
 * Posts the body from getParamBody to SmartHomeUrlsShCssWeb.newQzQueryQzDetail and reports back
 * through SmartBasicNetResult. On a reply, the JSON object is stored as text together with this
 * task in a result flagged true; on a network error, a result flagged false is returned after the
 * status code and error type are logged.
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
 * 查询圈子首页信息
 */
public class TopicCircleMainTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "TopicCircleMainTask";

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
        String url = SmartHomeUrlsShCssWeb.newQzQueryQzDetail;
        LogX.d(TAG,"getUrl():url="+url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs are given here; the request content is the string returned by
        // getPostBody.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errors) {
        // The error object is dereferenced for logging, so it has to be non-null; none of its
        // fields reach the returned result.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + errors.statusCode + ";errorType=" + errors.errorType);
        SmartBasicNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        // Only the JSON text, not the JSONObject, is kept in the success result.
        String jsonString = object.toString();
        return new SmartBasicNetResult(true,jsonString,this);
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }
}
