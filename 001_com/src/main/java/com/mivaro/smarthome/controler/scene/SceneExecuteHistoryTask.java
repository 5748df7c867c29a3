/*
 * Queries all scene operation records of 2G devices and returns the reply JSON unparsed as the
 * result data. The URL joins the config domain with a fixed path on each call, and the post body
 * is the base task's param body; no form pairs are supplied.
 */
package com.mivaro.smarthome.controler.scene;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询2G设备所有情景操作记录
 */
public class SceneExecuteHistoryTask extends SmartHomeBaseJsonTask {
    private final static String TAG = SceneExecuteHistoryTask.class.getSimpleName();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // Same domain as the clear-records task, differing only in path.
        return SmartHomeConfig.getInstance().cloudSmartDomain + "scene/querySceneRecord.do";
    }

    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        // Any reply counts as success here; the listener must check the server's own status in the
        // JSON.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // Failure carries no data; only the error type is logged.
        return new SmartBasicNetResult(false);
    }
}
