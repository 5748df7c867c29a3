/*
 * Requests the hot city list from homePageQueryHotCityList with no parameters, logging the URL,
 * and returns the reply JSON as a string inside a successful result, or an unsuccessful result on
 * network error.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询热门城市列表
 */
public class QueryHotCityListTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryHotCityListTask";

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null: the request carries no parameters at all.
        return null;
    }

    @Override
    public String getUrl() {
        final String url = SmartHomeUrlsShCssWeb.homePageQueryHotCityList;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public int getMethod() {
        // 0, like the other tasks here that send no post body.
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String strResp = response.toString();
        // Passes this task along with the string, as every task here does.
        return new SmartBasicNetResult(true, strResp, this);
    }

}
