/*
 * Sends a POST to the linkage update endpoint with the string built by getParamBody() in the JSON
 * task base, and turns the reply into a result. Any parsed JSON reply counts as success and
 * carries its full text; a network error yields a failure result with no text.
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

public class LinkageUpdateConfigTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "LinkageUpdateConfigTask";

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        String url = HttpUrls.LINKAGE_UPDATE_CONFIG_URL;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form pairs are sent; getPostBody supplies the whole payload.
        return null;
    }

    @Override
    public String getPostBody() {
        // The payload depends on parameters already stored in the base task when this is called.
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        // Success here only means a JSON reply arrived; callers must inspect the returned text for
        // the outcome.
        String respMessage = resp.toString();
        LogX.d(TAG, "onNetResponse():resp=" + respMessage);
        return new SmartBasicNetResult(true, respMessage);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only the log keeps the status code and error type; the returned result holds just the
        // false flag.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
