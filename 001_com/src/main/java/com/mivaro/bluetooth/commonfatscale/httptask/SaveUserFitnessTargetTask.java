/*
 * Posts a request to save a user's fitness target and returns the reply as JSON text. The body
 * text comes from the inherited getParamBody, so getRequestBody returns null. Each reply is logged
 * and returned as a success result along with this task. A network error is logged by its type and
 * returned as a failure with no data.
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
 * Desc: 保存用户健身目标
 */
public class SaveUserFitnessTargetTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "SaveUserFitnessTargetTask";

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
        return SmartHomeUrlsShWebNewsh.commonBluetoothSaveUserFitnessTarget;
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
        // Success is reported for any parsed JSON, so an error status in the reply must be read
        // from the text.
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
