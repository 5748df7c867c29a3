/*
 * Registration request sent with method code 1 to httpBaseNewSh plus the phone-registration path.
 * The class has no fields and no constructor arguments: its body comes from the inherited
 * getParamBody through getPostBody, and getRequestBody returns null, supplying no name-value
 * pairs. Responses and errors are logged at error level and wrapped as in the other tasks, raw
 * JSON as success and any network error as failure.
 */
package com.mivaro.smarthome.controler.register;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;

import java.util.List;

import org.json.JSONObject;

public class RegisterTask extends SmartHomeBaseJsonTask {
    private static final String TAG = RegisterTask.class.getSimpleName();

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBaseNewSh + "register/phoneRegister.do";
    }

    /**
     * The post body is whatever getParamBody builds in the base class; nothing in this class adds
     * to it.
     */
    @Override
    public String getPostBody() {
        return getParamBody();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        return new SmartBasicNetResult(false);
    }
}
