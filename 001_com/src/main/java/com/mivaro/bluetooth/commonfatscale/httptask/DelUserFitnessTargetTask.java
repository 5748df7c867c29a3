/*
 * Posts a request to delete a user fitness target and wraps the reply. The POST body is the text
 * from the inherited getParamBody, and getRequestBody returns null. This class has no fields, so
 * any parameters that are sent come through the base class.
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
 * Desc: 删除用户健身目标
 */
public class DelUserFitnessTargetTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "DelUserFitnessTargetTask";

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null because getPostBody supplies the body instead.
        return null;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebNewsh.commonBluetoothDelUserFitnessTarget;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only the error type is logged, and the returned failure result carries no payload.
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObj) {
        String strResp = jsonObj.toString();
        // Success is reported for any parsed JSON reply, whatever it contains; callers read the
        // result text themselves.
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
