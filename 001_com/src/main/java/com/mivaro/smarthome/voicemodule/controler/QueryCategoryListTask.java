/*
 * Requests the category list from a fixed endpoint as a POST with form parameters, and wraps the
 * reply in a SmartBasicNetResult after logging all of it. Unlike the sibling tasks, it builds its
 * own parameters and needs no body set by the caller.
 */
package com.mivaro.smarthome.voicemodule.controler;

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

public class QueryCategoryListTask extends SmartHomeBaseJsonTask {

    private static final String TAG = QueryCategoryListTask.class.getSimpleName();

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Page 1 with a page size of 999 fetches the whole list in one page, as long as it holds
        // no more than 999 categories.
        params.add(new BasicNameValuePair("pageIndex", "1"));
        params.add(new BasicNameValuePair("pageCount", "999"));
        // The version code is read through the application context each time this list is built,
        // and clientType is sent as the string "1".
        params.add(new BasicNameValuePair("versionCode", String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext()))));
        params.add(new BasicNameValuePair("clientType", String.valueOf(1)));

        return params;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShCssWeb.categoryQueryCategoryList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The full response is logged before being returned as a success, whatever its content.
        LogX.e(TAG, "onNetResponse jsonObject:"
                + response);
        return new SmartBasicNetResult(true, response, this);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // A network error yields a failure result with no data, after its error type is logged.
        return new SmartBasicNetResult(false);
    }
}
