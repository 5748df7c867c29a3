/*
 * Posts a query for a signature value and returns the server's JSON reply as text. Parameters are
 * not built here: the body comes from the inherited getParamBody, and getRequestBody returns null.
 * The reply is logged, then wrapped as a success together with this task. A network error is
 * logged by type and turned into a failure result with no payload.
 */
package com.mivaro.bluetooth.commonfatscale.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * Desc: 查询春雨签名值
 */
public class QueryChunYuSignTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryChunYuSignTask";

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebNewsh.commonBluetoothQueryChunYuSign;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObj) {
        String strResp = jsonObj.toString();
        LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
        // Success only means a JSON reply was parsed; any status inside it is left to the caller.
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
