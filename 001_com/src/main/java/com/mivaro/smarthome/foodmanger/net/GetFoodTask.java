/*
 * Builds and handles a food-list request. The constructor stores an id and a signature,
 * getRequestBody turns them into four form pairs, and getUrl and getMethod pick the endpoint,
 * after which the base task calls one of the two response hooks. A reply becomes a successful
 * result holding the JSON text, and a transport error becomes a failed result with no data.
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

/**
 * 食物列表
 *
 */

public class GetFoodTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = "GetFoodTask";
    private String  mcId;
    private String strSign;

    public GetFoodTask(String mcId, String strSign) {
        this.mcId = mcId;
        this.strSign = strSign;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("mcId",mcId));
        // The pairs go in the fixed order mcId, pageNo, pageSize, sign. pageNo 1 and pageSize 100
        // are constant strings, so the request always asks for that first page of up to 100
        // entries.
        nameValuePairs.add(new BasicNameValuePair("pageNo","1"));
        nameValuePairs.add(new BasicNameValuePair("pageSize","100"));
        nameValuePairs.add(new BasicNameValuePair("sign",strSign));
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi.foodoutGetFood;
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
            // String.valueOf turns a null reply into the text "null". The text is then re-encoded
            // as ISO-8859-1 bytes and decoded as UTF-8. If that throws, response stays empty and
            // the result is still marked successful.
            response = new String(String.valueOf(jsonObject).getBytes("ISO8859-1"), "UTF-8");
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));
        }
	    return new SmartBasicNetResult(true, response, this);
    }
}
