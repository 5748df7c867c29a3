/*
 * Network task that sends the recipe command body to the URL given at construction. It turns the
 * reply or the error into a SmartBasicNetResult that the handler's listener reads.
 */
package com.mivaro.smarthome.controler.cloudrecipes;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class RecipeCmdExecuteTask extends SmartHomeBaseJsonTask {

    private static final String TAG = RecipeCmdExecuteTask.class.getSimpleName();
    private String url;

    public RecipeCmdExecuteTask(String url) {
        this.url = url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        return new SmartBasicNetResult(true, jsonObject, this);
    }
}
