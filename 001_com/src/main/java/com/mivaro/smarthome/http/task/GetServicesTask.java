/*
 * Posts the inherited parameter body to contentService/contentServiceList.do under
 * httpBaseShCssWeb. It then logs the JSON reply and wraps it as a successful result, or returns a
 * failed result when the network call errs.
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

public class GetServicesTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetServicesTask";

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceList.do";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs are sent; the request data is built only by getPostBody.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The reply's own fields are not examined here, so an error code from the server still
        // arrives as a successful result.
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only the status code and error type are logged; the failed result holds no text.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        return new SmartBasicNetResult(false);
    }

}
