/*
 * Defines the update-check request that HttpCheckAndUpgradeApkHandler runs, through overrides of
 * the base JSON task. They supply the URL, the method and a form body holding the installed
 * version code, a fixed client type, the app channel and a fixed channel number. A JSON response
 * is wrapped as a successful SmartBasicNetResult holding the response and this task. A network
 * error is logged and becomes a result built from false alone.
 */
package com.mivaro.smarthome.controler.upgrade;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 检验升级控制器
 */
public class HttpCheckAndUpgradeApkTask extends SmartHomeBaseJsonTask {

    public HttpCheckAndUpgradeApkTask(boolean isWhole) {
        this.isWhole = isWhole;
    }

    private static final String TAG = HttpCheckAndUpgradeApkTask.class
            .getName();
    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * replaces this default.
     */
    private boolean isWhole = false;

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Reads the version code of the package named in the call. The server compares it against
        // the latest version.
        int currentVerCode = AppUtils.getCurrentVerCode(
                ApplicationUtils.getInstance().getContext(),
                "com.mivaro.smarthome");
        list.add(new BasicNameValuePair("versionCode", String
                .valueOf(currentVerCode)));
        list.add(new BasicNameValuePair("clientType", "1"));
        // The channel is converted to text because every pair value is a String.
        String appChannel = String.valueOf(StateInfoUtil.getAppChannel());
        list.add(new BasicNameValuePair("channelCode", appChannel));
        list.add(new BasicNameValuePair("channelNo", "SMART_HOME"));
        return list;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShCssWeb.deviceGetUpdateClientVersion;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only the error type is logged; the returned result carries no response data.
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Passing this task lets the listener read the task's id from the result's owner.
        return new SmartBasicNetResult(true, response, this);
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
