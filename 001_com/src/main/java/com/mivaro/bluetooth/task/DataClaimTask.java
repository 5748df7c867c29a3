/*
 * Sends a POST of the base task's parameter body to the healthDataClaim URL and wraps the reply
 * for the caller. Every JSON reply the network layer delivers becomes a success result carrying
 * the reply's text. Every network error becomes a failure result with no payload, and nothing
 * inside the JSON is inspected here.
 */
package com.mivaro.bluetooth.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class DataClaimTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "DataClaimTask";

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG,"getPostBody():body=" + body);
        return body;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.healthDataClaim;
        LogX.d(TAG,"getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG,"onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // The status code and error type go only to the log; the failure result carries neither of
        // them.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String resultStr = response.toString();

        SmartBasicNetResult result = new SmartBasicNetResult(true, resultStr, this);
        return result;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pair list is supplied; the string built in getPostBody is this class's
        // only request content.
        return null;
    }
}
