/*
 * Describes the brand-id lookup request as overrides of SmartHomeBaseJsonTask: the two ids given
 * to the constructor become the request body, the URL is joined from the configured service base,
 * and both replies and network errors are wrapped in a SmartBasicNetResult. BrandIdQueryHandler
 * creates this task and reads that result in its listener.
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

public class BrandIdQueryTask extends SmartHomeBaseJsonTask {

    private final static String TAG = BrandIdQueryTask.class.getSimpleName();

    private String customerId, deviceId;

    public BrandIdQueryTask(String customerId, String deviceId) {
        this.customerId = customerId;
        this.deviceId = deviceId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Each id goes out under its own key exactly as passed; nothing here checks for null or
        // empty values.
        List<NameValuePair> typeParams = new ArrayList<NameValuePair>();
        typeParams.add(new BasicNameValuePair("customerId", customerId));
        typeParams.add(new BasicNameValuePair("deviceId", deviceId));
        return typeParams;
    }

    @Override
    public String getUrl() {
        // The relative path is appended with no separator, so sdkServiceUrl has to end with a
        // slash for the joined URL to be valid.
        StringBuilder builder = new StringBuilder(SmartHomeConfig.getInstance().sdkServiceUrl);
        builder.append("dashGo/webRequest/findBrandIdByDeviceId.htm");
        return builder.toString();
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.e(TAG, "onNetErrorResponse error:" + error.errorType);
        // The false flag sends BrandIdQueryHandler down its failure branch after the error type
        // has been logged.
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        // The success flag is true for any JSON the server sends back; whether the content is
        // usable is only decided when the handler parses it.
        return new SmartBasicNetResult(true, jsonObject, this);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
