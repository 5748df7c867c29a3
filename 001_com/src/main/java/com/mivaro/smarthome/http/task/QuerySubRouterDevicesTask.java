/*
 * Sends a paged query for the sub-devices of a gateway model, with all five request parameters
 * copied from a caller-supplied map. The overridden hooks supply the URL, the method code and the
 * parameter list. A reply becomes a successful result carrying the whole JSON body as a string. A
 * network error is logged and becomes a failed result with no data.
 */
package com.mivaro.smarthome.http.task;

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

public class QuerySubRouterDevicesTask extends SmartHomeBaseJsonTask {
    private final static String TAG = QuerySubRouterDevicesTask.class.getSimpleName();
    /**
     * Must be non-null before getRequestBody runs; a key absent from the map is sent with a null
     * value, because Map.get returns null for it.
     */
    private  Map<String, String> mRequestParams;
    public QuerySubRouterDevicesTask(Map<String, String> requestParams){
        mRequestParams = requestParams;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The parameter name is sent exactly as spelled here, so it must match what the server
        // reads.
        params.add(new BasicNameValuePair("getewayModelId", mRequestParams.get("getewayModelId")));
        params.add(new BasicNameValuePair("pageIndex", mRequestParams.get("pageIndex")));
        params.add(new BasicNameValuePair("pageCount", mRequestParams.get("pageCount")));
        params.add(new BasicNameValuePair("clientType", mRequestParams.get("clientType")));
        params.add(new BasicNameValuePair("versionCode", mRequestParams.get("versionCode")));
        return params;
    }

    @Override
    public String getUrl() {
        String url= SmartHomeUrlsShCssWeb.productQueryGatewaySubList;
        LogX.d(TAG,"getUrl():url="+url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG,"onNetErrorResponse():statusCode="+error.statusCode+";errorType="+error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String data=json.toString();
        // No parsing happens here: the caller receives the raw JSON text and must parse it itself.
        return new SmartBasicNetResult(true, data, this);
    }

    @Override
    public int getMethod() {
        // Method code 1 is the same code SubTask returns alongside its raw getPostBody.
        return 1;
    }
}
