/*
 * Posts a recipe id with the stored user id to the delete-basket endpoint, sending only those two
 * name-value pairs. The recipe id is fixed at construction, while the user id is read when
 * getRequestBody runs. A network error is logged and becomes a failed SmartBasicNetResult; any
 * response becomes a successful one holding the text re-decoded from ISO-8859-1 bytes as UTF-8.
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

public class DeleteBasketTask extends SmartHomeBaseJsonTask {
    private final static String LOG_TAG = DeleteBasketTask.class
            .getSimpleName();
    private String recipeId;

    public DeleteBasketTask(String recipeId) {
        super();
        this.recipeId = recipeId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Read from preferences under usrId at body-building time, so a user id stored after the
        // task was created is still picked up.
        params.add(new BasicNameValuePair("userId", ApplicationUtils
                .getInstance().readPreferencesString("usrId",
                        null)));
        params.add(new BasicNameValuePair("recipeId", recipeId));
        return params;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.deliciousRecipeDeleteBasket;
    }

    // 1 = POST
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Logs the error type and status code, then reports failure without text.
        LogX.d(LOG_TAG,
                "onNetErrorResponse error.errorType:" + error.errorType);

        LogX.d(LOG_TAG,
                "onNetErrorResponse error.statusCode:" + error.statusCode);

        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        // If re-decoding fails this stays empty, yet success is returned.
        String result = "";
        try {
            // Each char of the JSON text becomes one ISO-8859-1 byte, and the bytes are read again
            // as UTF-8; e.g. the two chars Ã© (0xC3 0xA9) become é.
            result = new String(String.valueOf(response).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

        return new SmartBasicNetResult(true, result, this);
    }
}
