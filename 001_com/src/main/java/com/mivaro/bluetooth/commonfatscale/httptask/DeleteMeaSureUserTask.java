/*
 * Posts a request to delete one measure user, identified by the id given to setDelSerialNum. The
 * id is read when getRequestBody builds the single "measureUserId" parameter. The setter therefore
 * has to be called before the request is sent; without it the value is null. A parsed reply
 * becomes a success result carrying the raw JSON text, and a network error becomes a failure
 * result.
 */
package com.mivaro.bluetooth.commonfatscale.httptask;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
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
 * Desc: 删除常用秤测量用户
 */
public class DeleteMeaSureUserTask extends SmartHomeBaseJsonTask{

    private static final String TAG = "DeleteMeaSureUserTask";
    /**
     * This value is sent as the measure user id.
     */
    private String delSerialNum;

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
        nvpList.add(new BasicNameValuePair("measureUserId", delSerialNum));
        return nvpList;
    }

    @Override
    public String getUrl() {
        return SmartHomeUrlsShWebApi2.bluetoothDeleteMeaSureUser;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "-------onNetErrorResponse  error = " + error.errorType);
        return new SmartBasicNetResult(false);
    }

    /**
     * Overwrites any earlier id, so only the last value set is sent.
     */
    public void setDelSerialNum(String serial) {
        delSerialNum = serial;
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
