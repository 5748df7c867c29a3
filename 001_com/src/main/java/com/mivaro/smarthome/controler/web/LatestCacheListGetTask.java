/*
 * A request task that sends to a URL fixed at construction, with the body set through
 * setHeadersTypeAndParamBody. The reply's JSONObject is passed on as success data, and an error
 * gives only a failure flag. LatestCacheListGetHandler builds it, sets its id and body, then calls
 * execute.
 */
package com.mivaro.smarthome.controler.web;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class LatestCacheListGetTask extends SmartHomeBaseJsonTask {

    private final static String LOG_TAG = LatestCacheListGetTask.class.getSimpleName();

    private String url;

    public LatestCacheListGetTask(String url) {
        super();
        this.url = url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getPostBody() {
        // Returns the body stored by setHeadersTypeAndParamBody, so the handler's call to it has
        // to precede execute.
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null means no name-value parameters, because the query values travel in the URL path.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        LogX.d(LOG_TAG, "onNetResponse jsonObject:" + response);
        // The parsed reply object is handed on unchanged. Checking its code field is left to the
        // listener.
        return new SmartBasicNetResult(true, response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        // Only the false flag reaches the listener. The error type and status code are logged here
        // and not passed on.
        return new SmartBasicNetResult(false);
    }
}
