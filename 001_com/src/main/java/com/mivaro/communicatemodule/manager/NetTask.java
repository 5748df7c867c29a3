/*
 * A generic JSON task sent as POST. Callers set a URL and a name/value list before executing it,
 * and the base task reads them through getUrl and getRequestBody. A response is wrapped as a
 * successful SmartBasicNetResult carrying the JSON; an error becomes a failed one with no JSON
 * passed.
 */
package com.mivaro.communicatemodule.manager;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetTask extends SmartHomeBaseJsonTask {
    private String url;
    private List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns a new list on each call, so changes to the returned list do not touch the stored
        // one.
        List<NameValuePair> listParams = new ArrayList<NameValuePair>();
        listParams.addAll(nameValuePairs);
        return listParams;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 请求成功
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningNetResult netResult = new SmartBasicNetResult(true, jsonObject, this);
        return netResult;
    }

    /**
     * 请求失败
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new SmartBasicNetResult(false);
    }

    /**
     * Stores the given reference instead of copying it. A null here makes addAll in getRequestBody
     * throw.
     */
    public void setNameValuePair(List<NameValuePair> nameValuePairs) {
        this.nameValuePairs = nameValuePairs;
    }

    // POST 请求
    @Override
    public int getMethod() {
        return 1;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
