/*
 * Carries one login request for SNLoginHttpProcessor on top of SmartHomeBaseJsonTask. Setters
 * store the url, headers, method and body, and the overridden getters hand them to the base task
 * when it runs. A JSON response becomes a successful result holding its text, while a network
 * error gives a failed result.
 */
package com.mivaro.smarthome.sdkinit.loginsdk;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SnLoginBaseTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "SnLoginBaseTask";
    /**
     * 0 when set for GET and 1 for POST; stays 0 if setMethod is never called.
     */
    private int method;
    private Map<String, String> heads;

    private String url;

    public List<NameValuePair> paramList;

    public void setHead(Map<String, String> heads) {
        this.heads = heads;
    }


    public void setMethod(boolean GetTrue_PostFalse) {

        if (GetTrue_PostFalse) {
            method = 0;
        } else {
            method = 1;
        }
    }


    public void setParams(Map<String, Object> params) {
        // A new list on each call, so a second call replaces the body rather than adding to it. A
        // null or empty map leaves the list empty, and null values are sent as "".
        paramList = new ArrayList<NameValuePair>();

        if (params != null) {
            if (params.size() > 0) {
                for (Map.Entry<String, Object> pet : params.entrySet()) {
                    String toString = "";
                    if (pet.getValue() != null) {
                        toString = pet.getValue().toString();
                    }
                    paramList.add(new BasicNameValuePair(pet.getKey(), toString));
                }
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return heads;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // paramList stays null until setParams runs, so setParams must be called first.
        for (NameValuePair nameValuePair : paramList) {
            // only the parameter name is logged; values may hold login credentials
            LogX.e(TAG, "nameValuePair===" + nameValuePair.getName());
        }

        return paramList;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new SmartBasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String backString = json.toString();
        // The whole JSON object is kept as text; the caller reads it as the result data.
        return new SmartBasicNetResult(true, backString, this);
    }


}
