/*
 * Builds a POST to one of two passport endpoints, chosen by the action string given at
 * construction. The same action drives both getUrl and getRequestBody. Scan sends five form
 * fields, among them qrToken, time, token and v, while confirm sends only the qrToken under the
 * key uuid. The two-argument constructor leaves time, token and v as empty strings, so with scan
 * those fields would go out empty. Replies are handled as in AnShortQrCodeTask: the JSON becomes a
 * successful result holding it as a string, and a network error becomes a result built with only
 * false.
 */
package com.mivaro.scancode.hps.task;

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

public class ScanCodeTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "ScanCodeTask";

    /**
     * These empty defaults are what the two-argument constructor leaves in place.
     */
    private String qrToken = "";
    private String time = "";
    private String token = "";
    private String v = "";
    /**
     * Selects both the endpoint and the body. Only ACTION_SCAN and ACTION_CONFIRM map to a URL and
     * a body.
     */
    private String action;

    /**
     * Matched by a string switch, so the comparison is exact and case-sensitive.
     */
    public static final String ACTION_SCAN = "scan";
    public static final String ACTION_CONFIRM = "confirm";

    public ScanCodeTask(String qrToken, String time, String token,String v, String action) {
        this.qrToken = qrToken;
        this.time = time;
        this.token = token;
        this.v = v;
        this.action = action;
    }

    public ScanCodeTask(String qrToken, String action) {
        this.qrToken = qrToken;
        this.action = action;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        List<NameValuePair> pairs = new ArrayList<>();

        // Any other action yields an empty list rather than null.
        switch (action) {
            case ACTION_SCAN:

                // The app name is fixed, and the other four values come from the constructor.
                pairs.add(new BasicNameValuePair("app", "SmartHomeProject"));
                pairs.add(new BasicNameValuePair("qrToken", qrToken));
                pairs.add(new BasicNameValuePair("time", time));
                pairs.add(new BasicNameValuePair("token", token));
                pairs.add(new BasicNameValuePair("v", v));
                break;
            case ACTION_CONFIRM:
                // For confirm, the same token is sent under the key uuid, and nothing else is
                // sent.
                pairs.add(new BasicNameValuePair("uuid", qrToken));
                break;
            default:
                break;
        }
        return pairs;
    }

    @Override
    public String getUrl() {

        String url = "";
        // There is no default branch, so an unknown action returns the empty string set above.
        switch (action) {
            case ACTION_SCAN:
                url = SmartHomeUrlsPassport.passportScan;
                break;
            case ACTION_CONFIRM:
                url = SmartHomeUrlsPassport.passportScanConfirm;
                break;
        }

        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError result) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + result.statusCode + ";errorType=" + result.errorType);
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String result = json.toString();
        SmartBasicNetResult netResult = new SmartBasicNetResult(true, result, this);
        return netResult;
    }
}
