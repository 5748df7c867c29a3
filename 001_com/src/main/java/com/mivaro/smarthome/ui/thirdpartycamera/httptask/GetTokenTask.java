/*
 * Describes a request to the getToken path appended to mOpenSdkBaseUrlV4, with its body produced
 * by getParamBody instead of a pair list. The framework sends it using getMethod, getUrl and
 * getPostBody. A reply is wrapped whole in a success SmartBasicNetResult, and a failure becomes a
 * result flagged false.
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

public class GetTokenTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "GetTokenTask";

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4+"getToken";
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
    public SuningNetResult onNetResponse(JSONObject result) {
        String strResp = result.toString();
        // the response carries the token, so only its length is logged
        LogX.d(TAG, "-------onNetResponse  strResp length = " + strResp.length());
        return new SmartBasicNetResult(true, strResp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // error must not be null, since its errorType field is read directly before the failure
        // result is made.
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
