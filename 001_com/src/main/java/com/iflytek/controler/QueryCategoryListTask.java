/*
 * Fetches the category list with a POST to a fixed category URL, sending form parameters for
 * paging, app version and client type. A reply comes back as a successful SmartBasicNetResult
 * holding its JSON; a network error becomes a failed result with no data. Unlike the other tasks
 * here it takes no URL or raw body, and its content is the name-value list.
 */
package com.iflytek.controler;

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
 * 获取品类列表接口
 */

public class QueryCategoryListTask extends SmartHomeBaseJsonTask {
    private static final String TAG = QueryCategoryListTask.class.getSimpleName();

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getUrl() {
        // A shared constant, so every instance of this task calls the same endpoint.
        return DeviceAddConstants.URL_GET_CATEGORIES;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Built fresh on each call, in this order: pageIndex 1, pageCount 999, the installed app's
        // version code, and clientType 1.
        List<NameValuePair> postParamsList = new ArrayList<>();
        postParamsList.add(new BasicNameValuePair("pageIndex", "1"));
        postParamsList.add(new BasicNameValuePair("pageCount", "999"));
        // The version code is read through ApplicationUtils' context when the body is built, so
        // that context must already be set by then.
        postParamsList.add(new BasicNameValuePair("versionCode", String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext()))));
        postParamsList.add(new BasicNameValuePair("clientType", String.valueOf(1)));
        return postParamsList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        // The whole reply JSON is kept as the result data; nothing is parsed here.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // Only the error type is logged; the failed result carries no data.
        return new SmartBasicNetResult(false);
    }
}
