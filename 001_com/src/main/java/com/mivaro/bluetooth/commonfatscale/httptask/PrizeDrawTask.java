/*
 * Network task that POSTs a prebuilt body to "lottery/doDraw" under the configured base URL and
 * returns the reply as raw JSON text. The body comes from getParamBody, which PrizeDrawActivity
 * fills through setHeadersTypeAndParamBody. getRequestBody returns null, so no name/value pairs
 * are added. A received JSON object becomes a successful result carrying its text, and a network
 * error becomes a failed result with no data.
 */
package com.mivaro.bluetooth.commonfatscale.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class PrizeDrawTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "PrizeDrawTask";

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBaseNewSh + "lottery/doDraw";
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String strResp = jsonObject.toString();
        LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
        // The JSON is passed on as a string, leaving parsing into PrizeResult to the caller.
        return new SmartBasicNetResult(true, strResp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + suningNetError.errorType);
        return new SmartBasicNetResult(false);
    }
}
