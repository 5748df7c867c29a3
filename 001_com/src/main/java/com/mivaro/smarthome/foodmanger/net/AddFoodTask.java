/*
 * Posts a food-adding request whose body comes from getPostBody rather than from name-value pairs,
 * which is why getRequestBody returns null. Errors are logged and turned into a failed
 * SmartBasicNetResult; any response is re-decoded from ISO-8859-1 bytes into UTF-8 text and
 * reported as success together with this task.
 */
package com.mivaro.smarthome.foodmanger.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class AddFoodTask extends SmartHomeBaseJsonTask {
    private final static String LOG_TAG = AddFoodTask.class.getSimpleName();

    public AddFoodTask(){

    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No name-value parameters are supplied; the request content comes from getPostBody
        // instead.
        return null;
    }

    @Override
    public String getPostBody() {
        // Whatever the inherited getParamBody returns at this moment becomes the POST body; this
        // class sets no parameters of its own.
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.foodinAddFood;
    }

    // 1 = POST
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG,
                "onNetErrorResponse error.errorType:" + error.errorType);

        LogX.d(LOG_TAG,
                "onNetErrorResponse error.statusCode:" + error.statusCode);

        // A network error yields a failed result with no text after both values are logged.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        String result = "";
        try {
            // Re-decodes the response string from ISO-8859-1 bytes as UTF-8; if that throws,
            // result stays empty but success is still returned.
            result = new String(String.valueOf(response).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

        return new SmartBasicNetResult(true, result, this);
    }
}
