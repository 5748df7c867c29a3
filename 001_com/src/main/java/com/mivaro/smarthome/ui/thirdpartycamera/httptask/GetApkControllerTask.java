/*
 * Builds the request that asks product/queryPluginInfo.do under httpBaseShCssWeb about one model,
 * sending the caller's model id plus a fixed client type of "1". setModelId must be called before
 * getRequestBody, which reads the field when it builds the pair list. A reply is returned as a
 * success result holding the whole JSON text, and a network error becomes a failure result with no
 * payload.
 */
package com.mivaro.smarthome.ui.thirdpartycamera.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetApkControllerTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "GetApkControllerTask";

    /**
     * Stays null until setModelId runs, and getRequestBody puts it into the list as it stands.
     */
    private String modelId;

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPluginInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("modelId", modelId));
         list.add(new BasicNameValuePair("clientType", "1"));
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
