/*
 * Saves a linkage configuration by posting to HttpUrls.LINKAGE_SAVE_CONFIG_URL. The body comes
 * from the inherited getParamBody instead of form pairs. A parsed JSON reply becomes a success
 * result holding the reply text, and a network error becomes a failure result with no body.
 */
package com.mivaro.smarthome.linkage.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.HttpUrls;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class LinkageSaveConfigTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "LinkageSaveConfigTask";

    public LinkageSaveConfigTask() {

    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = HttpUrls.LINKAGE_SAVE_CONFIG_URL;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Null means no form pairs are sent; the configuration travels only in the body from
        // getPostBody.
        List<NameValuePair> nameValuePairList = null;
        return nameValuePairList;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        SuningNetResult result = null;
        // resp is used without a null check, so a non-null reply is expected on this path.
        String respString = resp.toString();
        LogX.d(TAG, "onNetResponse():resp=" + respString);
        // Success is reported for any parsed reply, so whether the save was accepted must be read
        // from the body.
        result = new SmartBasicNetResult(true, respString);
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;
    }
}
