/*
 * Performs the same needVerifyCode check as IsNeedVerifyRequest, but on the JSON task base and as
 * a GET. The username is the only pair, and an X-Requested-With header is sent. A parsed reply
 * becomes a success result with its raw JSON text; a network error gives a failure result with no
 * text.
 */
package com.mivaro.smarthome.login;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IsNeedVeryTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "IsNeedVeryTask";

    /**
     * Sent as given; unlike IsNeedVerifyRequest, an empty name is not dropped.
     */
    private String username;

    public IsNeedVeryTask(String username) {
        this.username = username;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call, so callers can change it without affecting later
        // requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        return headers;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpToPassportfix + "needVerifyCode";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // With GET, how these pairs are attached to the request is decided by the base task.
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("username", username));
        return nameValuePairList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        // The reply is not interpreted here; callers parse the text to learn whether a code is
        // required.
        String respMessage = resp.toString();
        LogX.d(TAG, "onNetResponse():resp=" + respMessage);
        return new SmartBasicNetResult(true, respMessage);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Error details go only to the log; the result carries just the false flag.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
