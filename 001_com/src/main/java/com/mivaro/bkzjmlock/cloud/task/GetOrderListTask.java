/*
 * Network task with a caller-chosen URL that sends the inherited parameter body and wraps the
 * reply for its result listener.
 */
package com.mivaro.bkzjmlock.cloud.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class GetOrderListTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "GetOrderListTask";

    private String mUrl;

    public GetOrderListTask(String url){
        this.mUrl = url;
    }
    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No form pairs are supplied, so the request content comes only from getPostBody.
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        LogX.d (TAG, "-------onNetErrorResponse  error = " +suningNetError.errorType);
        // A network error is logged by its type and becomes an unsuccessful result that carries no
        // data.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        String strResp = object.toString ();
        LogX.d (TAG, "-------onNetResponse  strResp = " +strResp);
        // The parsed reply is turned back into a String and carried as the result data, which is
        // the form BiuCameraContractInfoTask's listener checks for.
        return new SmartBasicNetResult(true, strResp, this);
    }
}
