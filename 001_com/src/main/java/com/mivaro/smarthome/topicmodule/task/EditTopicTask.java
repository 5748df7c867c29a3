/*
 * Sends an edit-topic request to qz/modifyTopic.do under the configured web base URL, with method
 * code 1 and the task's parameter body as the raw post body. Any JSON reply is reported as success
 * and its text is passed on in a SmartBasicNetResult. A network error is logged with its status
 * and type and turned into a failed result with no data.
 */
package com.mivaro.smarthome.topicmodule.task;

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
 * 修改话题
 */

public class EditTopicTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "EditTopicTask";
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The base URL is read from the config singleton each time, so it reflects the current
        // HTTP prefix rather than the one in use when the task was built.
        String url = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/modifyTopic.do";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Form pairs are not used; the whole payload travels in getPostBody.
        return null;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        // Success here means only that a JSON body was received; whether the edit was accepted
        // depends on the result code inside it, which the caller reads.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode
                + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
