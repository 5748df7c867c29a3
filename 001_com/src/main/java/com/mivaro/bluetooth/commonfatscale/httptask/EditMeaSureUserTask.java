/*
 * Posts a caller-built parameter list to the edit-measure-user endpoint. setNameValuePair keeps
 * the caller's list itself, not a copy. getRequestBody copies that list's current entries into a
 * fresh list each time the body is built. Entries added to the caller's list after the setter runs
 * but before sending are therefore included.
 */
package com.mivaro.bluetooth.commonfatscale.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi2;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Desc: 修改常用秤测量用户
 */
public class EditMeaSureUserTask extends SmartHomeBaseJsonTask{

    private static final String TAG = "EditMeaSureUserTask";

    /**
     * Empty by default, so without setNameValuePair the request carries no parameters.
     */
    private List<NameValuePair> nvpListPre = new ArrayList<>();

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        // A null list from setNameValuePair makes addAll throw a NullPointerException.
        nvpList.addAll(nvpListPre);
        return nvpList;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi2.bluetoothEditMeaSureUser;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }

    public void setNameValuePair(List<NameValuePair> nvpList) {
        nvpListPre = nvpList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObj) {
        String strResp = jsonObj.toString();
        // Any parsed JSON reply is returned as a success together with its text and this task.
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
