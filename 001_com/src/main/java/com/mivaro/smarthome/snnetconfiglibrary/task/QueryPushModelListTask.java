/*
 * Fetches the purchase model list by POST with a string body instead of a form. getRequestBody
 * returns null and getPostBody forwards to the inherited getParamBody, so whatever parameters the
 * base task holds there make up the request. Replies come back raw as a string, or as a bare
 * failure flag.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询购买型号列表任务类
 */
public class QueryPushModelListTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryPushModelListTask";


    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShCssWeb.productQueryPurchaseModelList;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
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
