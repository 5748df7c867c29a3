/*
 * Posts a request to delete one status record, identified by a record id and a scale id given
 * through setMacAndRecordId. getRequestBody reads both fields when the request is built, so the
 * setter must run first; otherwise both values are null. A parsed reply is wrapped as a success
 * with its raw JSON text, and a network error becomes a bare failure.
 */
package com.mivaro.bluetooth.commonfatscale.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Desc:删除状态记录
 */
public class DelStatusRecordTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "DelStatusRecordTask";

    /**
     * Set only by setMacAndRecordId and sent under the key "mcId".
     */
    private String macId;//mcId	秤ID
    private String recordId;//id	状态记录ID

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        // The record id is added first, then the scale id.
        nvpList.add(new BasicNameValuePair("id", recordId));
        nvpList.add(new BasicNameValuePair("mcId", macId));
        return nvpList;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebNewsh.commonBluetoothDelStatusRecord;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }

    /**
     * The scale id comes first and the record id second, which is the reverse of the order they
     * are sent in.
     */
    public void setMacAndRecordId(String mac,String id) {
        macId = mac;
        recordId = id;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObj) {
        String strResp = jsonObj.toString();
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
