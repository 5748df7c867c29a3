/*
 * Fetches top-level categories with their subcategories from URL_GET_TOP_CATEGORIES. It sends only
 * the app's version code and a fixed client type, so it needs no input. The base task builds the
 * request from getUrl and getRequestBody and delivers either the raw reply text or a false result
 * through SmartBasicNetResult.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.ui.findDevices.DeviceAddConstants;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 品类扫描-快码 - 获取品类和子品类集合
 */
public class QueryTopModelsTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryTopModelsTask";

    public QueryTopModelsTask() {
        // The explicit super() call adds nothing over the default constructor.
        super();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = DeviceAddConstants.URL_GET_TOP_CATEGORIES;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The version code is read fresh on each build and turned into decimal text by
        // concatenation, the same way as in the paged category task.
        params.add(new BasicNameValuePair("versionCode", CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext()) + ""));
        params.add(new BasicNameValuePair("clientType", "1"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String resp = json.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode +
                ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
