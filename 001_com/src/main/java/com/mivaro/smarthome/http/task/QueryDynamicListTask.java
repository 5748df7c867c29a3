/*
 * Posts to newQz/queryDynamicList.do on the httpBaseShCssWeb host, taking its body as one string
 * from the inherited getParamBody rather than from name-value pairs. The reply is logged and
 * passed on whole as JSON text inside a SmartBasicNetResult; on error only a false flag comes
 * back.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class QueryDynamicListTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryDynamicListTask";

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpBaseShCssWeb
                + "newQz/queryDynamicList.do";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public String getPostBody() {
        // getParamBody is inherited and this class sets no parameters of its own, so the body is
        // whatever the base holds when the request is built, and it is logged in full.
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null here leaves the body to getPostBody.
        return null;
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
