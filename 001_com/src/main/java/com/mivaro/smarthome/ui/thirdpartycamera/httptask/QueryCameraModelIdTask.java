/*
 * Asks the server at MideaOp.URL_GET_MIDEA_MODELID to match a device type against a model id for
 * the current user. The caller first passes both values through setDeviceType. getRequestBody then
 * reads them, together with the usrId preference, to form three pairs. The reply's JSON text is
 * handed back in a success result, and any network error in a failure result.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.ui.midea.MideaOp;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryCameraModelIdTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryCameraModelIdTask";
    private String deviceType;
    /**
     * Starts as an empty string, unlike deviceType, which starts null. If setDeviceType is never
     * called, the modelId pair carries "" while thirdPartyModelId carries null.
     */
    private String deviceModelId = "";

    public void setDeviceType(String deviceType, String deviceModelId) {
        this.deviceType = deviceType;
        this.deviceModelId = deviceModelId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return MideaOp.URL_GET_MIDEA_MODELID;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // userId is read from preferences each time the list is built, with "" passed as the
        // fallback argument.
        list.add(new BasicNameValuePair("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", "")));
        list.add(new BasicNameValuePair("thirdPartyModelId", deviceType));
        list.add(new BasicNameValuePair("modelId", deviceModelId));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        String strResp = result.toString();
        LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
        return new SmartBasicNetResult(true, strResp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
