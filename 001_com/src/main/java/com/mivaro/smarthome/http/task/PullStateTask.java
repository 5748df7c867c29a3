/*
 * Sends a pull request to the mOpenSdkBaseUrl base with the getParamBody string as its body and no
 * name-value pairs. Any parsed reply becomes a success result holding its raw JSON, without any
 * code being checked. Network errors become a failed result, and nothing is retried.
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

public class PullStateTask extends SmartHomeBaseJsonTask {

    private static final String TAG = PullStateTask.class.getSimpleName();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The URL is read from the config on each call and is not logged.
        return SmartHomeConfig.getInstance().mOpenSdkBaseUrl + "pull";
    }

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
        // The server code is not read, so callers must check it in the returned JSON.
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);

        return new SmartBasicNetResult(false);
    }
}
