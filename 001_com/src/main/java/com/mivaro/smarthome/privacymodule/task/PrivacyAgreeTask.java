/*
 * Supplies what a SmartHomeBaseJsonTask needs for a GET to the privacy agreement address and wraps
 * the reply in a SmartBasicNetResult: true with the JSON text on success, false on a network
 * error. The class is marked deprecated.
 */
package com.mivaro.smarthome.privacymodule.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class PrivacyAgreeTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "PrivacyAgreeTask";

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public int getRetryNum() {
        return RETRY_TIME;
    }

    @Override
    public int getTimeoutMs() {
        return REQUEST_TIME_OUT;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null because this GET request sends no form body.
        return null;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.PRIVACY_AGREEN_URL;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The whole JSON object is kept as a string with a reference to this task. No response
        // code inside the JSON is checked here.
        String strResult = response.toString();
        return new SmartBasicNetResult(true, strResult, this);
    }

}
