/*
 * Fetches weather information for one city with a GET to homePageQueryWeatherInfo. The city name
 * is fixed in the constructor and sent as the single "cityName" pair. A reply is wrapped whole, as
 * a string, in a successful SmartBasicNetResult. A network error gives a failed result with no
 * data, which leaves all reading of the weather fields to the caller.
 */
package com.mivaro.smarthome.rnlib.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 *     desc    : 获取城市天气信息Task
 * </pre>
 */
public class QueryWeatherTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryWeatherTask";

    /**
     * Set once in the constructor and read on each getRequestBody call. The value is put into the
     * pair exactly as given.
     */
    private String cityName;

    public QueryWeatherTask(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // A new list is built on every call, so repeated calls never gather duplicate cityName
        // pairs.
        List<NameValuePair> list = new ArrayList<>();
        BasicNameValuePair pair = new BasicNameValuePair("cityName",cityName);
        list.add(pair);
        return list;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.homePageQueryWeatherInfo;
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():" + "statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Nothing in the reply is checked here. An error payload from the server still arrives as
        // a successful result at this level.
        SuningNetResult result = new SmartBasicNetResult(true, response.toString(), this);
        return result;
    }
}
