/*
 * Pages through categories at URL_GET_CATEGORIES. The caller gives the page index and page size,
 * and the task itself adds the app's version code and a fixed client type. Integer fields become
 * strings by concatenation when the body is built. The reply is returned whole as JSON text in a
 * SmartBasicNetResult, and a failure returns false.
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
 * 多集中查询功能品类
 */
public class QueryMcCategorysTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "QueryMcCategorysTask";

    /**
     * Plain ints with no range check, so zero or negative values are sent as written; pageIndex 0,
     * for example, becomes "0".
     */
    private int mPageIndex;
    private int mPageCount;

    public QueryMcCategorysTask(int pageIndex, int pageCount) {
        mPageIndex = pageIndex;
        mPageCount = pageCount;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = DeviceAddConstants.URL_GET_CATEGORIES;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pageIndex", mPageIndex + ""));
        params.add(new BasicNameValuePair("pageCount", mPageCount + ""));
        // The version code is read from the application context each time the body is built, and
        // appending "" turns the number into its decimal text, so 120 becomes "120".
        params.add(new BasicNameValuePair("versionCode", CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext()) + ""));
        // Client type is fixed at "1" here, whereas the map-driven tasks take it from the caller.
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
