/*
 * Sends a request that passes control of one device from the logged-in user to another user. The
 * constructor stores the device id, model type and target user id. getUrl appends
 * "transferControl" to the configured cloud base address, and getRequestBody builds the form pairs
 * from those fields plus the current user's id. Any parsed JSON reply becomes a success result
 * carrying the raw reply text, and a network error becomes a failure result with no body.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferControlTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "TransferControlTask";

    // 唯一设备标识码
    private String mMcId;
    // 设备交互协议
    private String mModelType;
    // 转让给用户（登录用户转让给TOUserId)
    private String mToUserId;


    /**
     * The values are stored as given, with no null or empty check, and are sent unchanged by
     * getRequestBody.
     */
    public TransferControlTask(final String mcId, final String modelType, final String toUserId) {
        mMcId = mcId;
        mModelType = modelType;
        mToUserId = toUserId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "transferControl";
        LogX.d(TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        // Starts empty so that fromUserId is still sent, as an empty string, when no user bean is
        // available.
        String userId = "";
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;
        }
        // The pairs are added in a fixed order: fromUserId, mcId, modelType, toUserId.
        nameValuePairList.add(new BasicNameValuePair("fromUserId", userId));
        nameValuePairList.add(new BasicNameValuePair("mcId", mMcId));
        nameValuePairList.add(new BasicNameValuePair("modelType", mModelType));
        nameValuePairList.add(new BasicNameValuePair("toUserId", mToUserId));

        return nameValuePairList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject resp) {
        SuningNetResult result = null;
        String respString = resp.toString();
        LogX.d(TAG, "onNetResponse():resp=" + respString);
        // The success flag is true for every parsed reply, whatever code the body holds, so
        // callers must read the body to learn whether the transfer was accepted.
        result = new SmartBasicNetResult(true, respString);
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType=" + error.errorType);
        SuningNetResult result = new SmartBasicNetResult(false);
        return result;
    }
}
