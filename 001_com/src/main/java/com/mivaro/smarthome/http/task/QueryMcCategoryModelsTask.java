/*
 * Requests the models under a category from the fixed address URL_GET_CATEGORY. It copies
 * categoryId, pageIndex, pageCount, clientType and versionCode from a caller's map into the body.
 * The body has the same shape as the sku list request and differs only in its address. Replies
 * come back as raw JSON text in a SmartBasicNetResult, and errors give a false result.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.ui.findDevices.DeviceAddConstants;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据品类ID递归品类下的型号
 */
public class QueryMcCategoryModelsTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryMcCategoryModelsTask";

    /**
     * Read only in getRequestBody, so the caller must fill all five keys before the request is
     * built. Values must already be strings, for example pageIndex "1" rather than the integer 1.
     */
    private Map<String,String> mRequestParams;

    public QueryMcCategoryModelsTask(Map<String,String> params) {
        mRequestParams = params;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = DeviceAddConstants.URL_GET_CATEGORY;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // Keys are sent in this fixed order, and a missing key gives a pair with a null value
        // rather than being skipped.
        params.add(new BasicNameValuePair("categoryId", mRequestParams.get("categoryId")));
        params.add(new BasicNameValuePair("pageIndex", mRequestParams.get("pageIndex")));
        params.add(new BasicNameValuePair("pageCount", mRequestParams.get("pageCount")));
        params.add(new BasicNameValuePair("clientType", mRequestParams.get("clientType")));
        params.add(new BasicNameValuePair("versionCode", mRequestParams.get("versionCode")));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String resp = json.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode +
                ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
