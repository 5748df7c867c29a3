/*
 * Posts a recipe's id, name, food list and photo URL, together with the stored user id, to the
 * add-favorite-recipe endpoint. The constructor keeps the four values, getRequestBody turns them
 * into name-value pairs when the request is built, and getUrl and getMethod choose the endpoint
 * and POST. The two response callbacks wrap the outcome in a SmartBasicNetResult: failure with no
 * payload on a network error, success with the re-decoded response text otherwise.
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

public class AddFavoriteRecipeTask extends SmartHomeBaseJsonTask {
    private final static String LOG_TAG = AddFavoriteRecipeTask.class
            .getSimpleName();

    private String recipeId;
    private String recipeName;
    private String foodList;
    private String recipePhotoUrl;

    public AddFavoriteRecipeTask(String recipeId, String recipeName, String foodList, String recipePhotoUrl) {
        super();
        this.recipeId = recipeId;
        this.recipeName = recipeName;
        this.foodList = foodList;
        this.recipePhotoUrl = recipePhotoUrl;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user id is read from preferences under the key usrId each time the body is built,
        // not when the task is constructed, so it reflects whatever is stored at that moment; null
        // is passed as the default argument.
        params.add(new BasicNameValuePair("userId", ApplicationUtils
                .getInstance().readPreferencesString("usrId",
                        null)));
        // Constructor values are added as given, with no null or empty checks.
        params.add(new BasicNameValuePair("recipeId", recipeId));
        params.add(new BasicNameValuePair("recipeName", recipeName));
        params.add(new BasicNameValuePair("foodList", foodList));
        params.add(new BasicNameValuePair("recipePhotoUrl", recipePhotoUrl));
        return params;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.deliciousRecipeAddFavoriteRecipe;
    }

    // 1 = POST
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Logs the error type and status code at debug level, then reports failure with no result
        // text.
        LogX.d(LOG_TAG,
                "onNetErrorResponse error.errorType:" + error.errorType);

        LogX.d(LOG_TAG,
                "onNetErrorResponse error.statusCode:" + error.statusCode);

        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        // Stays empty if re-decoding throws, and the task still reports success in that case.
        String result = "";
        try {
            // Takes the JSON's string form, encodes each char back to one ISO-8859-1 byte and
            // decodes those bytes as UTF-8; this repairs text whose UTF-8 bytes were read one byte
            // per char, e.g. é arriving as Ã© (bytes 0xC3 0xA9) decodes back to é. A null response
            // becomes the text null.
            result = new String(String.valueOf(response).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

        // Success carries the decoded text and a reference to this task.
        return new SmartBasicNetResult(true, result, this);
    }
}
