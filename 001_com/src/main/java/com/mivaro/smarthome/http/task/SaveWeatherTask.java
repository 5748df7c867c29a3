/*
 * Sends weather information to homePage/setWeatherInfo on the httpBaseNewSh host. The body string
 * comes from the inherited getParamBody and is logged before sending. The task holds no fields.
 * Any reply comes back as JSON text in a true SmartBasicNetResult, and only a network error gives
 * a false one.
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

public class SaveWeatherTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "SaveWeatherTask";

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpBaseNewSh +
                "homePage/setWeatherInfo";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String resp = json.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        // Success here only means a JSON reply arrived; no error code inside it is checked, so
        // that is left to the caller reading the text.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode +
                ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
