/*
 * Posts only the stored user id to the get-basket-list endpoint, so the task needs no constructor
 * arguments. The id is read from preferences when getRequestBody runs. A network error is logged
 * and turned into a failed SmartBasicNetResult; otherwise the response text, re-decoded from
 * ISO-8859-1 bytes as UTF-8, is returned as success with this task.
 */
package com.mivaro.smarthome.foodmanger.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetBasketListTask extends SmartHomeBaseJsonTask {
    private final static String LOG_TAG = GetBasketListTask.class
            .getSimpleName();

    public GetBasketListTask() {
        super();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Looked up under usrId each time the body is built, with null as the default argument; it
        // is the only parameter sent.
        params.add(new BasicNameValuePair("userId", ApplicationUtils
                .getInstance().readPreferencesString("usrId",
                        null)));
        return params;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.deliciousRecipeGetBasketList;
    }

    // 1 = POST
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Logs both error fields, then returns failure with no text.
        LogX.d(LOG_TAG,
                "onNetErrorResponse error.errorType:" + error.errorType);

        LogX.d(LOG_TAG,
                "onNetErrorResponse error.statusCode:" + error.statusCode);

        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        // Stays empty if the re-decode throws, while success is still returned.
        String result = "";
        try {
            // Each char of the JSON text becomes one ISO-8859-1 byte and the bytes are decoded as
            // UTF-8, so text like Ã© turns back into é; a null response gives the text null.
            result = new String(String.valueOf(response).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

        return new SmartBasicNetResult(true, result, this);
    }
}
