/*
 * Request that sends a phone number, a uuid and an image code to the httpBaseNewSh verification
 * path with method code 0, unlike the code 1 used by the register and head-picture tasks. The
 * three values are fixed at construction and sent as name-value pairs. A response is wrapped
 * unparsed as a success, and a network error is logged with its type and wrapped as a failure.
 */
package com.mivaro.smarthome.controler.register;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VerifyTask extends SmartHomeBaseJsonTask {
    private static final String TAG = VerifyTask.class.getSimpleName();
    private String phoneNum;
    private String uuid;
    private String imageCode;

    /**
     * The third argument, named code, is stored as imageCode and sent under that key; no value is
     * checked, so null or empty strings go straight into the pairs.
     */
    public VerifyTask(String phoneNum, String uuid, String code) {
        this.phoneNum = phoneNum;
        this.uuid = uuid;
        this.imageCode = code;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SmartHomeConfig.getInstance().httpBaseNewSh + "register/getVerifyNew.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        requestBody.add(new BasicNameValuePair("phone", phoneNum));
        requestBody.add(new BasicNameValuePair("uuid", uuid));
        requestBody.add(new BasicNameValuePair("imageCode", imageCode));
        return requestBody;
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
