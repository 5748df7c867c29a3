/*
 * Defines the request that posts the bind/unbind log: a POST to the configured SDK service URL
 * plus "dataReported/bind/log.htm", whose body is the param body set by the caller. A parsed JSON
 * response becomes a successful SmartBasicNetResult that carries the JSON. A network error is
 * logged and becomes a failed result with no payload.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task.bi;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class BIBind2UnBindTask extends SmartHomeBaseJsonTask {

    private static final String LOG_TAG = "BIBind2UnBindTask";

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().sdkServiceUrl + "dataReported/bind/log.htm";
    }

    /**
     * No name/value pairs are supplied; the body content comes from getPostBody instead.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Any JSON response is marked successful here; the server's own result code inside it is
        // not examined.
        SuningNetResult result = new SmartBasicNetResult(true, response, this);
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;
    }
}
