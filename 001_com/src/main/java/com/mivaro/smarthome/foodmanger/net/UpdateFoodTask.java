/*
 * Sends a food edit as a raw post body instead of form pairs. getRequestBody returns null, and
 * getPostBody hands over the inherited getParamBody text, so what is sent is whatever the base
 * task holds when the request is built. A reply becomes a successful result with the decoded JSON
 * text, and a transport error becomes a failed result.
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

/**
 * 编辑食物
 *
 */

public class UpdateFoodTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "UpdateFoodTask";

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns no form pairs; the request content is supplied by getPostBody below.
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.foodinUpdateFood;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String response = "";
        try {
            // Re-encodes the JSON text as ISO-8859-1 bytes and decodes it as UTF-8. If that
            // throws, the empty string is kept and success is still reported.
            response = new String(String.valueOf(jsonObject).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
        // The raw object is logged after decoding, so the log shows the text before the re-decode.
        LogX.d(LOG_TAG,"onNetResponse jsonObject:"+jsonObject);
        return new SmartBasicNetResult(true, response, this);
    }
}
