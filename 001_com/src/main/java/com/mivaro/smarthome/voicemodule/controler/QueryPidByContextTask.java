package com.mivaro.smarthome.voicemodule.controler;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class QueryPidByContextTask extends SmartHomeBaseJsonTask {

    private static final String TAG = QueryPidByContextTask.class.getSimpleName();
    private String url;

    /**
     * The URL is fixed at construction and returned unchanged by getUrl.
     */
    public QueryPidByContextTask(String url) {
        this.url = url;
    }

    @Override
    public String getPostBody() {
        // The content is the parameter body stored on the base task, which
        // QueryPidByContextHandler fills with the JSON request before execute.
        return getParamBody();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form parameters are sent; the request content comes from getPostBody alone.
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The whole response is logged, then reported as a success regardless of its content.
        LogX.e(TAG, "onNetResponse jsonObject:"
                + response);
        return new SmartBasicNetResult(true, response, this);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // Errors yield a failure result without data, which the handler turns into a null message.
        return new SmartBasicNetResult(false);
    }
}
