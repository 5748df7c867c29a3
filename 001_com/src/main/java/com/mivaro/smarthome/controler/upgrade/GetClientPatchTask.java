/*
 * Requests the client patch information from the cloudfix host by sending the installed version
 * code and a client type, then passes the reply on as a string. The network base class drives it:
 * it reads getMethod, getUrl and getRequestBody to build the request, then calls onNetResponse or
 * onNetErrorResponse with the outcome.
 */
package com.mivaro.smarthome.controler.upgrade;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取增量包功能类
 */
public class GetClientPatchTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "GetClientPatchTask";
    /**
     * Used only by getRequestBody to read the installed version code when the request is built.
     */
    private Context mContext;

    public GetClientPatchTask(Context context) {
        mContext = context;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The endpoint name is appended with no separator, so the configured httpToCloudfix base
        // must already end where the path begins.
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "getClientPatch";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        //获取当前安装包的版本号
        String appCode = String.valueOf(AppUtils.getCurrentVerCode(mContext));
        requestParams.add(new BasicNameValuePair("appCode", appCode));
        //1:Android
        requestParams.add(new BasicNameValuePair("clientType", "1"));
        return requestParams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // The whole reply is turned into text, so listeners get a String as data rather than the
        // JSONObject that the web tasks pass on.
        final String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        // A failure carries no data. Only the false flag reaches the listener, while the status
        // code and error type are just logged.
        return new SmartBasicNetResult(false);
    }

}
