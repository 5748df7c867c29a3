/*
 * Sends a POST to the linkage toggle endpoint and wraps the reply as a success or failure result.
 * The body is whatever getParamBody() in the JSON task base returns, so it reflects the parameters
 * that base holds when the task runs. getRequestBody yields no form pairs, so the request content
 * comes only from getPostBody.
 */
package com.mivaro.smarthome.linkage.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.HttpUrls;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 联动开启关闭
 */
public class LinkageToggleConfigTask extends SmartHomeBaseJsonTask{

    private static final String TAG = "LinkageToggleConfigTask";

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        String url = HttpUrls.LINKAGE_TOGGLE_CONFIG_URL;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null means no form pairs; the payload is the string from getPostBody.
        return null;
    }

    @Override
    public String getPostBody() {
        // The body comes from the base class's stored parameters, so it reflects whatever was set
        // there before the request is built.
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        // No field of the reply is checked, so any parsed JSON reply gives a success result and
        // the caller reads the raw text.
        String respMessage = resp.toString();
        LogX.d(TAG, "onNetResponse():resp=" + respMessage);
        return new SmartBasicNetResult(true, respMessage);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // The failure result carries no message; the status code and error type reach only the
        // log.
        return new SmartBasicNetResult(false);
    }
}
