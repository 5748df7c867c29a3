/*
 * Posts a query for a user's latest data and returns the reply as JSON text. The body comes from
 * the inherited getParamBody, and getRequestBody returns null. Unlike several sibling tasks, this
 * one does not log successful replies; it wraps them straight into a success result with this
 * task.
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
 * Desc:查询用户最新数据
 */
public class QueryUserLatestDataTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryUserLatestDataTask";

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
        return SmartHomeUrlsShWebNewsh.commonBluetoothQueryUserLatestData;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        // A network failure yields a result flagged false with no response text.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObj) {
        String strResp = jsonObj.toString();
        // Success is set for any parsed JSON, whatever status it reports.
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

}
