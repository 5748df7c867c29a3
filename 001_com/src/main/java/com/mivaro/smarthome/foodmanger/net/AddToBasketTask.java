/*
 * Posts a recipe's id, name, ingredient text and photo URL plus the stored user id to the
 * add-to-basket endpoint. The constructor stores the four values, getRequestBody builds the
 * name-value pairs from them at request time, and getUrl with getMethod fix the endpoint and POST.
 * Responses are wrapped in a SmartBasicNetResult, failed with no payload on a network error and
 * successful with the re-decoded response text otherwise.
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

public class AddToBasketTask extends SmartHomeBaseJsonTask {
    private final static String LOG_TAG = AddToBasketTask.class
            .getSimpleName();
    private String recipeId;
    private String recipeName;
    private String foodMaterials;
    private String recipePhotoUrl;

    public AddToBasketTask(String recipeId, String recipeName, String foodMaterials, String recipePhotoUrl) {
        super();
        this.recipeId = recipeId;
        this.recipeName = recipeName;
        this.foodMaterials = foodMaterials;
        this.recipePhotoUrl = recipePhotoUrl;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user id is looked up under the preferences key usrId whenever the body is built, not
        // at construction, with null given as the default argument.
        params.add(new BasicNameValuePair("userId", ApplicationUtils
                .getInstance().readPreferencesString("usrId",
                        null)));
        params.add(new BasicNameValuePair("recipeId", recipeId));
        params.add(new BasicNameValuePair("recipeName", recipeName));
        // This task sends the ingredient text under the key foodMaterials, whereas
        // AddFavoriteRecipeTask uses foodList for its counterpart.
        params.add(new BasicNameValuePair("foodMaterials", foodMaterials));
        params.add(new BasicNameValuePair("recipePhotoUrl", recipePhotoUrl));
        return params;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.deliciousRecipeAddToBasket;
    }

    // 1 = POST
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Logs error type and status code at debug level and returns a failed result carrying no
        // text.
        LogX.d(LOG_TAG,
                "onNetErrorResponse error.errorType:" + error.errorType);

        LogX.d(LOG_TAG,
                "onNetErrorResponse error.statusCode:" + error.statusCode);

        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        // Remains empty if the re-decode throws; the task still returns success then.
        String result = "";
        try {
            // Turns the JSON text back into bytes one char per ISO-8859-1 byte and decodes them as
            // UTF-8, so UTF-8 text that was read byte by byte, such as Ã© for é, comes out
            // correct.
            result = new String(String.valueOf(response).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }

        // Success holds the decoded text and this task.
        return new SmartBasicNetResult(true, result, this);
    }
}
