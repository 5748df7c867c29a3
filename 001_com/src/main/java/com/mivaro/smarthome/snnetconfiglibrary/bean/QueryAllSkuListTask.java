/*
 * Network task that posts a sku-list query for a category and passes the raw JSON reply back
 * unparsed. The caller supplies a parameter map at construction. The overridden hooks supply the
 * URL and the form fields, and turn the reply or the error into a SmartBasicNetResult.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QueryAllSkuListTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryAllSkuListTask";
    private Map<String, String> mRequestParams;

    /**
     * Keeps the caller's map by reference and reads it only when getRequestBody runs, so later
     * changes to the map still reach the request.
     */
    public QueryAllSkuListTask(Map<String, String> requestParams) {
        this.mRequestParams = requestParams;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // Exactly five fields are sent, in this order. A key missing from the map yields a pair
        // with a null value rather than being skipped, and a null map throws NullPointerException
        // here.
        nameValuePairList.add(new BasicNameValuePair("categoryId", mRequestParams.get("categoryId")));
        nameValuePairList.add(new BasicNameValuePair("pageIndex", mRequestParams.get("pageIndex")));
        nameValuePairList.add(new BasicNameValuePair("pageCount", mRequestParams.get("pageCount")));
        nameValuePairList.add(new BasicNameValuePair("clientType", mRequestParams.get("clientType")));
        nameValuePairList.add(new BasicNameValuePair("versionCode", mRequestParams.get("versionCode")));
        return nameValuePairList;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.productQueryAllSkuList;
        // Logs the address on every call, including each time the base task asks for it.
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        // The failure result carries no data; the status code and error type reach only the log.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // On success the whole JSON object is re-serialised to a string and wrapped together with
        // this task, leaving all parsing to the receiver.
        String result = jsonObject.toString();
        return new SmartBasicNetResult(true, result, this);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
