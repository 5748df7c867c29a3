/*
 * Fetches the product model record for one model id from product/queryProductModelInfo.do under
 * httpBaseShCssWeb. It is the only task among these whose getMethod returns 0, while all the
 * others return 1. The model id is set beforehand and sent as the single request pair. The
 * response JSON text becomes a success result, and a network error becomes a failure result.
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

/**
 * 查询产品型号信息
 */
public class QueryProductModelHelpTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryProductModelHelpTask";

    /**
     * Null until setModelId is called, and getRequestBody reads it when it builds the request.
     */
    private String modelId;

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public int getMethod() {
        // Returns 0, unlike the 1 returned by every other task alongside it, as the method code
        // read by the base task.
        return 0;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("modelId", modelId));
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
