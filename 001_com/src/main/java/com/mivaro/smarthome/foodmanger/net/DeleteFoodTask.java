/*
 * Posts a delete-food request with three name-value pairs, mcId, foodId and sign, all taken
 * unchanged from the constructor. Unlike the recipe and basket tasks, no user id from preferences
 * is sent. A network error is logged and becomes a failed SmartBasicNetResult; any response is
 * re-decoded from ISO-8859-1 bytes as UTF-8 and returned as success together with this task.
 */
package com.mivaro.smarthome.foodmanger.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteFoodTask extends SmartHomeBaseJsonTask {
    private final static String LOG_TAG = DeleteFoodTask.class.getSimpleName();
    private String mcId;
    private String foodId;
    private String strSign;

    public DeleteFoodTask(String mcId, String foodId, String strSign) {
        super();
        this.mcId = mcId;
        this.foodId = foodId;
        this.strSign = strSign;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Keys are mcId, foodId and sign, in that order; values go in unchecked, including null or
        // empty ones.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mcId", mcId));
        params.add(new BasicNameValuePair("foodId", foodId));
        // The sign value is sent exactly as passed to the constructor; this class does not compute
        // or check it.
        params.add(new BasicNameValuePair("sign", strSign));
        return params;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.foodinDeleteFood;
    }

    // 1 = POST
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Logs error type and status code at debug level before returning failure with no text.
        LogX.d(LOG_TAG,
                "onNetErrorResponse error.errorType:" + error.errorType);

        LogX.d(LOG_TAG,
                "onNetErrorResponse error.statusCode:" + error.statusCode);

        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        // Remains empty if re-decoding throws; the task still returns a successful result.
        String result = "";
        try {
            // Re-encodes the JSON text as ISO-8859-1 bytes and decodes them as UTF-8, so Ã© (0xC3
            // 0xA9) becomes é.
            result = new String(String.valueOf(response).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

        return new SmartBasicNetResult(true, result, this);
    }
}
