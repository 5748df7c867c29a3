/*
 * Looks up a model id for a third-party device model by POSTing a form to the same mapping
 * endpoint that QueryCameraModelIdTask uses. setDeviceType must run before the request does,
 * because getRequestBody reads both fields whenever it builds the form. The outcome returns
 * through onNetResponse or onNetErrorResponse.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SnSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备查询modeId
 */
public class QueryDeviceModelIdTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryDeviceModelIdTask";
    private String deviceType;
    /**
     * Defaults to empty while deviceType defaults to null, so skipping setDeviceType sends an
     * empty modelId and a null thirdPartyModelId.
     */
    private String deviceModelId = "";

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
        // userId comes from the usrId preference when the body is built, and it is empty if never
        // stored.
        nameValuePairArrayList.add(new BasicNameValuePair("userId", SnSPUtils.getInstance().readPreferencesString("usrId", "")));
        nameValuePairArrayList.add(new BasicNameValuePair("thirdPartyModelId", deviceType));
        nameValuePairArrayList.add(new BasicNameValuePair("modelId", deviceModelId));
        return nameValuePairArrayList;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShCssWeb.productQueryMappingModelById;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only a false flag is returned, and the error type goes to the log and nowhere else.
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }


    public void setDeviceType(String deviceType,String deviceModelId) {
        this.deviceType = deviceType;
        this.deviceModelId = deviceModelId;
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The full reply goes back unparsed as a string, paired with this task, for the receiver
        // to decode.
        String strResp = response.toString();
        LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
