/*
 * Sends a caller-built list of form parameters as a POST request to the add-measure-user endpoint
 * and wraps the reply. The caller stores its list with setNameValuePair before the request runs.
 * getRequestBody copies that list when the body is built, so any edits the caller makes to it
 * before then are sent too.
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
 * Desc: 添加常用秤测量用户
 */
public class AddMeaSureUserTask extends SmartHomeBaseJsonTask{

    private static final String TAG = "AddMeaSureUserTask";

    /**
     * Starts empty, so a request sent without calling setNameValuePair goes out with no
     * parameters.
     */
    private List<NameValuePair> nvpListPre = new ArrayList<>();

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        // A null list passed to setNameValuePair makes this addAll throw a NullPointerException.
        nvpList.addAll(nvpListPre);
        return nvpList;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi2.bluetoothAddMeaSureUser;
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
        // Any parsed JSON reply counts as success; the whole object is handed on as text, together
        // with this task.
        return new SmartBasicNetResult(true, strResp, this);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
