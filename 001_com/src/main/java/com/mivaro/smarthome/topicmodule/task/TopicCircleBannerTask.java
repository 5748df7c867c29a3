/*
 * Requests SmartHomeUrlsShCssWeb.newQzQueryBanner using the body built by the inherited
 * getParamBody, logging both the body and the URL. A reply is turned into a SmartBasicNetResult
 * marked true that holds the JSON text and this task; a network failure yields a
 * SmartBasicNetResult marked false with nothing else attached.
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
 * 查询圈子banner
 */
public class TopicCircleBannerTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "TopicCircleBannerTask";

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
        String url = SmartHomeUrlsShCssWeb.newQzQueryBanner;
        LogX.d(TAG,"getUrl():url="+url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returning null means no name-value pairs; getPostBody alone supplies the request
        // content.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errors) {
        // Only the status code and error type are logged; the result itself carries just the false
        // flag, so callers cannot read the error details from it.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + errors.statusCode + ";errorType=" + errors.errorType);
        SmartBasicNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        // toString turns the whole reply into one JSON string, which is all the success result
        // holds besides the task.
        String jsonString = object.toString();
        return new SmartBasicNetResult(true,jsonString,this);
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }
}
