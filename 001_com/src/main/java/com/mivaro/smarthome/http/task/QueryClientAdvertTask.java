/*
 * Requests client adverts from the httpBaseV2 host with one fixed field, type set to "4", and
 * takes no input, so every instance sends the same request. On success the reply comes back as
 * JSON text in a SmartBasicNetResult flagged true. On a network error the task logs the status
 * code and error type and returns a result flagged false with no text.
 */
package com.mivaro.smarthome.http.task;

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

public class QueryClientAdvertTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryClientAdvertTask";

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpBaseV2 + "home/queryClientAdvert";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The type value is a literal string rather than a config value, so asking for a different
        // kind of advert means editing this line.
        params.add(new BasicNameValuePair("type", "4"));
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
