/*
 * Requests device/queryMcInfo under SmartHomeConfig.httpBase for one mc id and device id belonging
 * to the user saved under the usrId preference. setMcIdAndDeviceId has to run before
 * getRequestBody, since the pair list copies both fields at that moment. A later call to the
 * setter affects only the next list built. Replies come back whole as a success result and errors
 * as a failure result.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryMcInfoTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryMcInfoTask";

    /**
     * Both fields are null until setMcIdAndDeviceId runs, and they are placed in the pair list
     * unchanged.
     */
    private String mcId;
    private String deviceId;

    public void setMcIdAndDeviceId(String mcId, String deviceId) {
        this.mcId = mcId;
        this.deviceId = deviceId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBase + "device/queryMcInfo";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The user id comes from stored preferences, so a user with no saved usrId is sent with
        // the fallback "".
        list.add(new BasicNameValuePair("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", "")));
        list.add(new BasicNameValuePair("mcId", mcId));
        list.add(new BasicNameValuePair("deviceId", deviceId));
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
