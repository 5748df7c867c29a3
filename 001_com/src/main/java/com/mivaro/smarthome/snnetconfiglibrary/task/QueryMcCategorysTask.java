/*
 * Requests one page of the device category list by POST. The paging values are fixed at
 * construction, while the app version code is read from the SDK manager's context each time the
 * form is built. Success returns the raw reply string and failure returns a bare false flag.
 */
package com.mivaro.smarthome.snnetconfiglibrary.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类型查询列表任务类
 */
public class QueryMcCategorysTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "QueryMcCategorysTask";

    private int mPageIndex;
    private int mPageCount;

    /**
     * Both values are stored as given, with no range check here.
     */
    public QueryMcCategorysTask(int pageIndex, int pageCount) {

        mPageIndex = pageIndex;
        mPageCount = pageCount;

    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
        // Adding an empty string to an int gives its text form, so new QueryMcCategorysTask(1, 20)
        // sends pageIndex 1 and pageCount 20.
        nameValuePairArrayList.add(new BasicNameValuePair("pageIndex",mPageIndex+""));
        nameValuePairArrayList.add(new BasicNameValuePair("pageCount",mPageCount+""));
        // The version code is looked up each time the body is built and is not stored in the task.
        nameValuePairArrayList.add(new BasicNameValuePair("versionCode", CommonUtils.getVersionCode(SnSdkManager.getInstance().getContext())+""));
        // clientType here is always the constant 1, unlike QueryMcCategoryModelsTask, which takes
        // it from the caller's map.
        nameValuePairArrayList.add(new BasicNameValuePair("clientType","1"));
        return nameValuePairArrayList;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.categoryQueryCategoryList;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String strResp = response.toString();
        return new SmartBasicNetResult(true, strResp, this);
    }


    @Override
    public int getMethod() {
        // POST
        return 1;
    }

}
