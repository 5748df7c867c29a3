/*
 * Asks whether a recipe is already in the user's purchase basket. The constructor keeps the recipe
 * id, getRequestBody pairs it with a user id read from preferences at request time, and the base
 * task sends it using getUrl and getMethod. The two response hooks map a reply to a successful
 * result carrying the JSON text, and a transport error to a failed one.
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

/**
 * 判断美食菜谱是否已加入采购篮
 */
public class IsAddToBasketTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "IsAddToBasketTask";
    private String recipeId;

    public IsAddToBasketTask(String recipeId) {
        this.recipeId = recipeId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList();
        // The user id is read each time the body is built, from the preference key "usrId" with a
        // null default. If nothing is stored, a null value is sent rather than failing here.
        nameValuePairs.add(new BasicNameValuePair("userId", ApplicationUtils.getInstance().readPreferencesString("usrId",null)));
        nameValuePairs.add(new BasicNameValuePair("recipeId", recipeId));
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.deliciousRecipeIsAddToBasket;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        // Only the error type and status code are logged, and the caller gets a failed result with
        // no payload.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String response = "";
        try {
            // Re-decodes the JSON text from ISO-8859-1 bytes as UTF-8. On an exception the empty
            // string is kept, and the result is still successful.
            response = new String(String.valueOf(jsonObject).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
        return new SmartBasicNetResult(true, response, this);
    }
}
