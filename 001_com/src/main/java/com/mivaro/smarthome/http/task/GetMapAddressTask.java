/*
 * Posts the inherited parameter body to getMapAddress under mOpenSdkBaseUrlV4 and returns the
 * reply as JSON text in a successful result. A network error becomes a failed result. Only the
 * post body and network errors are logged; the URL and the reply are not.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class GetMapAddressTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetMapAddressTask";

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getMapAddress";
        return url;
    }
    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs are sent; the request data comes only from getPostBody.
        return null;
    }
    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }
    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // No code is checked, so any reply, whatever it holds, becomes a successful result.
        String resp = response.toString();
        return new SmartBasicNetResult(true, resp);
    }
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error details are only logged; the failed result carries nothing of them.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
