/*
 * Describes one POST request to a URL fixed at construction, whose body is the param body set on
 * the base task. A network error becomes a failed SmartBasicNetResult. A parsed JSON reply becomes
 * a successful result carrying the JSONObject, which QueryRecipesHandler reads back as text.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class QueryRecipesTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryRecipesTask";
    private String url;

    public QueryRecipesTask(String url) {
        this.url = url;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    /**
     * Returns null because the payload is sent as a JSON body, not as name-value pairs.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        LogX.e(TAG, "onNetErrorResponse error:" + suningNetError.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // Logs the whole reply at error level before wrapping it together with this task.
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        return new SmartBasicNetResult(true, jsonObject, this);
    }
}
