/*
 * Builds a POST logout request with a fixed storeId and jsonViewType form body. It goes to the
 * passport logout address unless setUrl supplied a non-empty override beforehand. Network errors
 * become a false SmartBasicNetResult, and replies become a true one carrying the JSON text.
 */
package com.mivaro.smarthome.privacymodule.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 退出登录网络接口
 */
public class PrivacyLogoutTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "PrivacyLogoutTask";

    /**
     * Optional override address. Null or empty means the default logout address is used.
     */
    private String requestUrl;

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postBody = new ArrayList<NameValuePair>();
        postBody.add(new BasicNameValuePair("storeId", "10052"));
        postBody.add(new BasicNameValuePair("jsonViewType", "true"));
        return postBody;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsPassport.logOut;
        LogX.d(TAG, "getUrl():url=" + url);
        // TextUtils.isEmpty covers both null and "". After setUrl(null) or setUrl("") the default
        // is returned; any other string is returned as given.
        if (TextUtils.isEmpty(requestUrl)) {
            return url;
        }
        return requestUrl;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only the status code and error type are logged. The caller gets a bare failure result
        // with no reply text.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    public void setUrl(String url) {
        this.requestUrl = url;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String strResult = response.toString();
        return new SmartBasicNetResult(true, strResult, this);
    }
}
