/*
 * Asks the cloud to clear every scene operation record of 2G devices and hands the reply back
 * unparsed. The URL is built from the config domain on each call, the post body comes from the
 * base task's param body, and no form pairs are supplied.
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
 * 清除2G设备所有情景操作记录
 */
public class SceneClearHistoryTask extends SmartHomeBaseJsonTask {
    private final static String TAG = SceneClearHistoryTask.class.getSimpleName();
    
    @Override
    public int getMethod() {
        return 1;
    }
    
    @Override
    public String getUrl() {
        // cloudSmartDomain is read on each call, so the request follows the current config value.
        return SmartHomeConfig.getInstance().cloudSmartDomain + "scene/clearSceneRecord.do";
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
        // Success only means a reply arrived; whether the records were cleared must be read from
        // the returned JSON.
        return new SmartBasicNetResult(true, jsonObject);
    }
    
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // Only the error type is logged, and the result carries no data.
        return new SmartBasicNetResult(false);
    }
}
