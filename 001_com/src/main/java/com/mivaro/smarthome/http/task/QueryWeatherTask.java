/*
 * Fetches weather data for one city name, adding the app's current version code to the request. On
 * success the JSON reply is passed on as a string. On error only the status and type are logged,
 * and a failed result is returned.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询天气数据
 */
public class QueryWeatherTask extends SmartHomeBaseJsonTask {

    private final static String TAG = QueryWeatherTask.class.getSimpleName();
    private String cityName;

    public QueryWeatherTask(String cityName) {
        this.cityName = cityName;
    }

    /**
     * 请求参数
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityName", cityName));
        // The version code is read again from the application context each time the parameters are
        // built, so ApplicationUtils must already hold a context.
        int versionCode = CommonUtils.getVersionCode(ApplicationUtils
                .getInstance().getContext());
        // The integer is converted to text because each pair carries a string value, for example
        // 120 becomes "120".
        params.add(new BasicNameValuePair("versionCode", String.valueOf(versionCode)));
        return params;
    }

    /**
     * get请求的url
     */
    @Override
    public String getUrl() {
        // Unlike the other tasks, this one does not log the URL it returns.
        return SmartHomeUrlsShCssWeb.homePageQueryWeatherInfo;
    }

    /**
     * 网络请求异常时的回调
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String data = json.toString();
        // Passing this task into the result lets the receiver know which request produced the
        // data.
        return new SmartBasicNetResult(true, data, this);
    }

    /**
     * 设置GET或POST模式
     */
    @Override
    public int getMethod() {
        return 0;
    }
}
