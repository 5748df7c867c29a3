/*
 * Sends a device command on the older route, as a GET to deviceExecuteCmd. Every request value
 * comes from the SendCmdOldTaskReqParams given to the constructor. getRequestBody turns it into
 * seven pairs in a fixed order: userId, cmd, mcId, modelId, modelType, deviceId, sign. A reply
 * becomes a successful result carrying the JSON as a string; a network error becomes a failed
 * result. Reading the "ret" field is left to the caller's listener.
 */
package com.mivaro.smarthome.rnlib.request;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.rnlib.bean.SendCmdOldTaskReqParams;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebApi;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 *     desc    : 指令发送httptask
 * </pre>
 */
public class SendCmdOldTask extends SmartHomeBaseJsonTask {
    /**
     * The tag is not the class name, so this task's log lines appear under "ExecuteCmdTask".
     */
    private static final String TAG = "ExecuteCmdTask";
    /**
     * This object is read on every getRequestBody call, so changes made to it before execution are
     * what gets sent.
     */
    private SendCmdOldTaskReqParams mParams;
    private Gson gson = new Gson();

    public SendCmdOldTask(SendCmdOldTaskReqParams params) {
        this.mParams = params;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Each of the seven keys is always sent, even when its getter returns nothing set by the
        // caller. requestCmdRnOld, for instance, sets only cmd and mcId.
        List<NameValuePair> list = new ArrayList<>();
        BasicNameValuePair pair0 = new BasicNameValuePair("userId", mParams.getUserId());
        list.add(pair0);
        BasicNameValuePair pair1 = new BasicNameValuePair("cmd", mParams.getCmd());
        list.add(pair1);
        BasicNameValuePair pair2 = new BasicNameValuePair("mcId", mParams.getMcId());
        list.add(pair2);
        BasicNameValuePair pair3 = new BasicNameValuePair("modelId", mParams.getModelId());
        list.add(pair3);
        BasicNameValuePair pair4 = new BasicNameValuePair("modelType", mParams.getModelType());
        list.add(pair4);
        BasicNameValuePair pair5 = new BasicNameValuePair("deviceId", mParams.getDeviceId());
        list.add(pair5);
        BasicNameValuePair pair6 = new BasicNameValuePair("sign", mParams.getSign());
        list.add(pair6);
        return list;
    }



    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShWebApi.deviceExecuteCmd;
        LogX.d(TAG, "getUrl():" + "url=" + url);
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():" + "statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Success only means an HTTP reply was parsed. A failing "ret" value still arrives here as
        // a successful result.
        SuningNetResult result = new SmartBasicNetResult(true, response.toString(), this);
        return result;
    }
}
