/*
 * Requests the widget switch-command keys for a model from the server. The constructor stores the
 * model id, getRequestBody sends it as the single modelId parameter, and the base class calls one
 * of the two response hooks. A reply becomes a success result carrying the whole JSON text
 * unparsed. A network error becomes a failure result with no data, after its status code and error
 * type are logged.
 */
package com.mivaro.widget.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用于获取小部件设备的开关指令
 */
public class GetWidgetCmdTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "GetWidgetCmdTask";

    private String modelIds;

    public GetWidgetCmdTask(String modelId) {
        this.modelIds = modelId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The path is appended directly to the configured base address, so that base must end with
        // a separator.
        String url = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/getWidgetSnKey.do";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("modelId", modelIds));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        // The response is passed on as text; reading individual fields is left to whoever consumes
        // the result.
        String res = resp.toString();
        LogX.d(TAG, "onNetResponse():resp=" + res);
        return new SmartBasicNetResult(true, res);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
