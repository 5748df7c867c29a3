/*
 * Describes one JSON request to the bind-for-upgrade address held in SmartHomeConfig, whose body
 * comes from getParamBody rather than from name-value pairs. The task framework reads getMethod,
 * getUrl and getPostBody to send it. It then hands a reply to onNetResponse or a failure to
 * onNetErrorResponse, and each wraps the outcome in a SmartBasicNetResult.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class BindForUpgradeTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "BindForUpgradeTask";

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().mOpenSdkBind4UpgradeUrl;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No pair list is built here, because the request content is supplied as a string by
        // getPostBody instead.
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        String strResp = result.toString();
        LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
        // The whole reply is kept as its JSON text, so the caller parses it.
        return new SmartBasicNetResult(true, strResp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
