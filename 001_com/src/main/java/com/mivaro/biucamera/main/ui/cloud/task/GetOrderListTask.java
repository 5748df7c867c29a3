/*
 * Network task used by BiuCameraContractInfoTask. It holds a URL fixed at construction and
 * supplies its payload as a string body rather than name-value pairs. A JSON response becomes a
 * successful SmartBasicNetResult built from the response text and this task. A network error
 * becomes an unsuccessful result, which the listener in BiuCameraContractInfoTask reports as a
 * failure.
 */
package com.mivaro.biucamera.main.ui.cloud.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class GetOrderListTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "GetOrderListTask";
    private String mUrl;

    public GetOrderListTask(String url) {
        mUrl = url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * No name-value pairs are given; the payload comes from getPostBody, which returns the
     * parameter body set on the task.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        String bodyStr = getParamBody();
        return bodyStr;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorInfo) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + errorInfo.errorType);
        return new SmartBasicNetResult(false);
    }

    /**
     * The JSON is turned back into text because the listener in BiuCameraContractInfoTask accepts
     * only a String payload and parses it again.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String strResp = response.toString();
        LogX.d(TAG, "-------onNetResponse  strResp = " + strResp);
        return new SmartBasicNetResult(true, strResp, this);
    }
}
