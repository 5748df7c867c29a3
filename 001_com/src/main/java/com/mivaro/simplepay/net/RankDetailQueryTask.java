/*
 * Builds the ranking-detail request for one billing month as overrides of SmartHomeBaseJsonTask.
 * The month string from the constructor is the only body parameter, and the URL is joined from the
 * configured service base. Replies are logged and wrapped as a successful SmartBasicNetResult, and
 * network errors as a failed one, for RankDetailQueryHandler to read.
 */
package com.mivaro.simplepay.net;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankDetailQueryTask extends SmartHomeBaseJsonTask {

    private final static String TAG = RankDetailQueryTask.class.getSimpleName();

    private String billMonth;

    public RankDetailQueryTask(String billMonth) {
        this.billMonth = billMonth;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> typeParams = new ArrayList<NameValuePair>();
        // The month is sent exactly as passed; its format is not checked or normalised here.
        typeParams.add(new BasicNameValuePair("billMonth", billMonth));
        return typeParams;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(SmartHomeConfig.getInstance().sdkServiceUrl);
        // The path is appended directly, so sdkServiceUrl must already end with a slash.
        builder.append("dashGo/webRequest/queryCloudDrillDetail.htm");
        return builder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // Only the error type is logged, and the false result leads the handler to post what -1.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // The full reply is logged, and the true flag is set regardless of the JSON content.
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        return new SmartBasicNetResult(true, jsonObject, this);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
