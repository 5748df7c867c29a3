/*
 * Fetches a batch of configuration values from config/getConfigValue under httpBaseNewSh, sending
 * all wanted keys as one comma-separated parameter. A reply is turned into its JSON text and
 * wrapped as a successful result. A network error becomes a failed result that carries no text.
 * Timeout and retry count come from constants inherited from the base task.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetConfigTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetConfigTask";

    @Override
    public int getMethod() {
        // Request method code handed to the base task; every other task in this package returns 1
        // here.
        return 0;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpBaseNewSh + "config/getConfigValue";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // All key names travel in a single value joined by commas, so asking for another key means
        // appending it to this string in the same form.
        String values = "SCENE_RECOMMEND_URL,HTTPS_INNER_FLAG,HTTPS_OUTTER_FLAG,"
                + "HOMEPAGE_SMART_MALL_URL,LOCAL_H5_RESOURCE,weex_available,weex_mall_url,weex_qz_url,qt_fm_recommend,qt_fm_categoy,mqtt_ssl_flag";
        list.add(new BasicNameValuePair("keys", values));
        return list;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The whole reply is passed on as text; reading each configuration key out of it is left
        // to whoever consumes the result.
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public int getTimeoutMs() {
        return REQUEST_TIME_OUT;
    }

    @Override
    protected int getRetryNum() {
        return RETRY_TIME;
    }

}
