/*
 * Requests a URL supplied by the caller and passes the JSON reply back as text. The URL is fixed
 * at construction and returned by getUrl. getMethod selects GET, and the request body is null. A
 * JSON reply becomes a successful SmartBasicNetResult holding the reply as a string, and a network
 * error becomes a result built with only false.
 */
package com.mivaro.scancode.hps.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

import org.json.JSONObject;

public class AnShortQrCodeTask extends SmartHomeBaseJsonTask {

    private static final String TAG = "AnShortQrCodeTask";
    private String url;

    public AnShortQrCodeTask(String url) {
        // Logs the full URL, including any query string.
        LogX.d(TAG, "------url = " + url);
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null rather than an empty list, unlike ScanCodeTask, which always returns a
        // list.
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError result) {
        // Only the status code and error type are logged. The returned result carries just the
        // false flag, so the error details stay here.
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + result.statusCode + "; errorType=" + result.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        // The parsed JSON is turned back into text, so the result holds the whole reply as a
        // string, with this task as its source.
        String result = json.toString();
        SmartBasicNetResult netResult = new SmartBasicNetResult(true, result, this);
        return netResult;
    }
}
