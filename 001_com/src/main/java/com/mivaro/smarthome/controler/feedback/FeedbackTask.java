/*
 * Reports a bind error by posting a raw body to the bind-error feedback URL. The JSON reply is
 * wrapped in a success result, and a network error becomes a failure result after its type and
 * status code are logged.
 */
package com.mivaro.smarthome.controler.feedback;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class FeedbackTask extends SmartHomeBaseJsonTask {

    private static final String LOG_TAG = FeedbackTask.class.getName();

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form pairs are built, so the request body comes only from getPostBody.
        return null;
    }
    
    @Override
    public String getPostBody(){
        // The body is whatever the inherited getParamBody returns, since this class stores none of
        // its own.
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShCssWeb.feedbackReportBindErrorMsg;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        return new SmartBasicNetResult(true, jsonObject, this);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
