/*
 * Requests the SKU list of one category by POST, with the form built from a map the caller
 * supplies. The map is kept by reference, not copied, so entries changed after construction still
 * reach the request. getRequestBody reads five keys (categoryId, pageIndex, pageCount, clientType
 * and versionCode) and ignores any other key.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QueryMcCategoryModelsTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryMcCategoryModelsTask";
    private Map<String,String> mRequestParams;
    public QueryMcCategoryModelsTask(Map<String,String> requestParams){
        mRequestParams = requestParams;
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
        // A key missing from the map makes get return null, and that pair is still added with a
        // null value. The map itself must not be null, since each pair calls get on it.
        nameValuePairArrayList.add(new BasicNameValuePair("categoryId",mRequestParams.get("categoryId")));
        nameValuePairArrayList.add(new BasicNameValuePair("pageIndex",mRequestParams.get("pageIndex")));
        nameValuePairArrayList.add(new BasicNameValuePair("pageCount",mRequestParams.get("pageCount")));
        nameValuePairArrayList.add(new BasicNameValuePair("clientType",mRequestParams.get("clientType")));
        nameValuePairArrayList.add(new BasicNameValuePair("versionCode",mRequestParams.get("versionCode")));
        return nameValuePairArrayList;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.productQueryCategorySkuList;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Logs both the status code and the error type, then returns a bare failure flag.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The reply is passed on as a raw JSON string with this task attached, and no parsing
        // happens here.
        String strResp = response.toString();
        return new SmartBasicNetResult(true, strResp, this);
    }


    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
