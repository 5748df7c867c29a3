/*
 * Describes a POST request whose body is the parameter string held by the base task, and turns the
 * server reply into a generic result for the caller's listener. A successful reply is passed on as
 * its JSON text, so a listener reads getData() as a String. Any network error becomes a plain
 * failure result with no data.
 */
package com.mivaro.smarthome.http;

import com.android.volley.Request;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsV3;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class GetKeyTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetKeyTask";

    @Override
    public String getPostBody() {
        // Returns whatever setHeadersTypeAndParamBody stored on the base task; KeyUtils sets it to
        // an empty string before execute.
        String paramBody = getParamBody();
        LogX.d(TAG,"getPostBody():body="+paramBody);
        return paramBody;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsV3.mOpenSdkGetKeyUrl;
        LogX.d(TAG,"getUrl():url="+url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        LogX.d(TAG,"onNetErrorResponse():statusCode="+suningNetError.statusCode+";errorType="+suningNetError.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jSONObject) {
        String data = jSONObject.toString();
        return new SmartBasicNetResult(true, data,this);
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
