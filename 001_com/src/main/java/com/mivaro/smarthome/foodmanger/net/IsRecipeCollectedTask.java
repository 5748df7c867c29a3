/*
 * Checks whether a recipe is already in the user's collection. The recipe id given to the
 * constructor and the stored user id form the two request pairs, built fresh on each
 * getRequestBody call. getUrl and getMethod select the endpoint. The reply is turned into a
 * successful result holding its decoded text, and a network error is turned into a failed result.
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
 * 判断菜谱是否已收藏
 *
 */

public class IsRecipeCollectedTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "IsRecipeCollectedTask";
    private String recipeId;

    public IsRecipeCollectedTask(String recipeId) {
        this.recipeId = recipeId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList();
        // The user id comes from the "usrId" preference at body-build time, not at construction. A
        // missing value defaults to null and is sent as such.
        nameValuePairs.add(new BasicNameValuePair("userId", ApplicationUtils.getInstance().readPreferencesString("usrId",null)));
        nameValuePairs.add(new BasicNameValuePair("recipeId", recipeId));
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.deliciousRecipeIsRecipeCollected;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        // The failure result carries no data, so callers can only tell success from failure here.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String response = "";
        try {
            // The JSON text is re-encoded as ISO-8859-1 bytes and decoded as UTF-8. Any exception
            // leaves response empty, yet the result is still successful.
            response = new String(String.valueOf(jsonObject).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
        return new SmartBasicNetResult(true, response, this);
    }
}
