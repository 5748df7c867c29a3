/*
 * Fetches the avatar address for the customer number passed to the constructor, sending it as the
 * only request parameter to a fixed head-picture endpoint. Unlike the other tasks here, it passes
 * a successful reply on as the JSONObject itself rather than as text, together with this task.
 * Network failures are logged by type and status code and reported as a failed result.
 */
package com.mivaro.smarthome.usermodule.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi2;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * describe:根据custNum获取苏宁头像地址
 **/
@Deprecated
public class HeadImageUrlTask extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = HeadImageUrlTask.class.getName();
    /**
     * Set once at construction and not checked for null or blank before it is sent.
     */
    private String custNum;

    public HeadImageUrlTask(String custNum) {
        this.custNum = custNum;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("custNum", custNum));
        return nvps;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi2.userQueryUserHeadPic;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
        LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        return new SmartBasicNetResult(true, object, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
