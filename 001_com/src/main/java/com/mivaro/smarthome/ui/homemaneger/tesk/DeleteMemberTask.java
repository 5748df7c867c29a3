/*
 * Sends the base task's parameter string to the address in HttpUrls.DELETE_MEMBER_URL and turns
 * the reply into a SmartBasicNetResult. Unlike the tasks that join SHSYS with a path, its address
 * comes from a static constant read on each getUrl call. A success result carries the raw JSON
 * text, and a failure result carries only a false flag.
 */
package com.mivaro.smarthome.ui.homemaneger.tesk;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.HttpUrls;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class DeleteMemberTask extends SmartHomeBaseJsonTask {

    /**
     * Every log line from this task is tagged with the simple class name, so its URL, body and
     * response can be filtered together.
     */
    private static final String TAG = DeleteMemberTask.class.getSimpleName();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = HttpUrls.DELETE_MEMBER_URL;
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public String getPostBody() {
        String body = getParamBody();
        LogX.d(TAG, "getPostBody():body=" + body);
        return body;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }


    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        // The full response text is logged and returned unparsed; interpreting it is left to the
        // receiver of the result.
        String resp = json.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

}
