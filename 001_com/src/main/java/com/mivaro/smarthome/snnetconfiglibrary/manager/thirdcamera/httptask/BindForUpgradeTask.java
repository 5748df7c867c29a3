/*
 * Builds a POST request to the bind4Upgrade address whose body is the string from getParamBody.
 * Any parsed JSON reply becomes a successful SmartBasicNetResult carrying the reply text. A
 * network error is logged with its type and becomes a failed result.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsV4;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class BindForUpgradeTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "BindForUpgradeTask";


    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value pairs are supplied; the request content comes from getPostBody instead.
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsV4.bind4Upgrade;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String result = jsonObject.toString();
        // The reply content is not inspected here, so a parsed reply counts as success whatever it
        // says.
        return new SmartBasicNetResult(true, result, this);
    }

    @Override
    public SuningNetResult onNetErrorResponse(final SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }

}
