/*
 * Defines a request to the queryFindTopList endpoint under the httpBaseShCssWeb base address and
 * returns the raw JSON on success. The base task builds the call from getMethod, getUrl and the
 * two parameters in getRequestBody. It then passes the reply to onNetResponse, or the error to
 * onNetErrorResponse. These return a SmartBasicNetResult marked true with the JSON object, or
 * false with no data.
 */
package com.mivaro.smarthome.controler.mine;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 模板详情
 * <p/>
 */
public class EnterModelTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = EnterModelTask.class.getName();

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBaseShCssWeb + "find/queryFindTopList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("clientType", "1"));
        // versionCode is read from the installed app through the application context each time the
        // body is built, so it reflects the running build.
        pairs.add(new BasicNameValuePair("versionCode", String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext()))));

        return pairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.d(LOG_TAG, "onNetResponse jsonObject:" + jsonObject);
        // Any reply that parses as JSON counts as success here; result codes inside it are left to
        // whoever reads the result.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error type and the HTTP status code are both logged before a result with no data is
        // returned.
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        return new SmartBasicNetResult(false);
    }

}
