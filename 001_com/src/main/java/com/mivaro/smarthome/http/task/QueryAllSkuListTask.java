/*
 * Fetches a list for one category by sending five named fields, copied from a caller-supplied map,
 * to the fixed address URL_GET_SKU_lIST_ALL in DeviceAddConstants. The base task reads getUrl and
 * getRequestBody to build the request. It then routes the reply to onNetResponse or
 * onNetErrorResponse, and both wrap the outcome in a SmartBasicNetResult: a success flag plus the
 * raw JSON text, with parsing left to the caller.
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
 * 智能家居-根据品类id获取批次list
 */
public class QueryAllSkuListTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryAllSkuListTask";

    /**
     * The map is held by reference and read only when the body is built, so a change the caller
     * makes before then still shows up in the request.
     */
    private Map<String,String> mRequestParams;

    public QueryAllSkuListTask(Map<String,String> params) {
        mRequestParams = params;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = DeviceAddConstants.URL_GET_SKU_lIST_ALL;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // Each value is looked up by key when the body is built: a key missing from the map gives
        // a pair with a null value, and a null map throws NullPointerException here.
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
