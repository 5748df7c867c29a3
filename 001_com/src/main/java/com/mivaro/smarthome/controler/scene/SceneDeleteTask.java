/*
 * Network task for deleting scenes, built by Scene.deleteScene with the delete URL. The JSON list
 * of scene ids set on it becomes the post body. A reply object is wrapped as a successful result
 * for Scene's listener to parse into SceneDeleteRes. A network error gives an unsuccessful result,
 * which Scene reports to its handler as null.
 */
package com.mivaro.smarthome.controler.scene;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 描述: 删除情景Task
 * <p>
 */
public class SceneDeleteTask extends SmartHomeBaseJsonTask {

    private String url = "";

    private static final String TAG = SceneDeleteTask.class.getSimpleName();

    public SceneDeleteTask(String url) {
        this.url = url;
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
        // Success here only means a reply arrived. Whether the delete worked is in the code that
        // Scene parses.
        return new SmartBasicNetResult(true,jsonObject,this);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }
}
