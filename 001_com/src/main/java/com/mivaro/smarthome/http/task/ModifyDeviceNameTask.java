/*
 * Sends a device alias change, as name-value pairs, to modifyMcName.do under the configured
 * httpToCloudfix base. Before building the list, getRequestBody fills a blank model id or model
 * type from the locally stored device record for mcId. Values passed to the four-argument
 * constructor therefore take priority over stored ones. The pairs also carry the user id from
 * preferences and the push device id. Every parsed reply becomes a success result with the raw
 * JSON text, and network errors become a failed result.
 */
package com.mivaro.smarthome.http.task;

import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改设备别名
 */
public class ModifyDeviceNameTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "ModifyDeviceNameTask";
    /**
     * Device id sent as mcId and used as the key for the local device lookup.
     */
    private String mcId;
    private String nickName;
    /**
     * modelType and modelId stay null when the two-argument constructor is used; getRequestBody
     * then tries to fill them from the stored device record.
     */
    private String modelType;
    private String modelId;

    public ModifyDeviceNameTask(String McId, String nickName) {
        super();
        this.mcId = McId;
        this.nickName = nickName;
    }

    /**
     * Supplies model id and type up front; non-blank values given here are never overwritten by
     * the stored record.
     */
    public ModifyDeviceNameTask(String McId, String nickName, String modelId, String modeltype) {
        super();
        this.mcId = McId;
        this.nickName = nickName;
        this.modelId = modelId;
        this.modelType = modeltype;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#getMethod()
     */
    @Override
    public int getMethod() {
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#getUrl()
     */
    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "modifyMcName.do";
        LogX.d(TAG, "getUrl():url=" + url);

        return url;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#getRequestBody()
     */
    @Override
    public List<NameValuePair> getRequestBody() {

        try {
            // Looks up the record by mcId. If none exists, info is null and blank fields keep
            // whatever the constructor set, possibly null.
            SmartDeviceInfo info = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mcId);
            if (info != null) {
                // Example: with modelId null and a record category of "C1", modelId becomes "C1",
                // while a non-blank modelId that was passed in is kept. The result is stored in
                // the field, so later calls reuse it.
                if (StringUtil.isBlank(modelId)) {
                    modelId = info.getDeviceCategory();
                }
                if (StringUtil.isBlank(modelType)) {
                    // Model type follows the same rule and is filled from the record only when
                    // blank.
                    modelType = info.getModelType();
                }
            }
        } catch (Exception e) {
            // A failure in the lookup keeps values the caller passed in; fields still blank
            // are sent as empty strings instead of null.
            LogX.d(TAG, "getRequestBody():device lookup failed, e=" + e);
            if (StringUtil.isBlank(modelId)) {
                modelId = "";
            }
            if (StringUtil.isBlank(modelType)) {
                modelType = "";
            }

        }

        // Pairs are added in a fixed order: userId, mcId, mcAlias, modelId, modelType, deviceId.
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        // The user id comes from the preferences key usrId and defaults to an empty string when
        // unset.
        pairList.add(new BasicNameValuePair("userId",
                ApplicationUtils.getInstance().readPreferencesString(
                        "usrId", "")));
        pairList.add(new BasicNameValuePair("mcId", mcId));
        pairList.add(new BasicNameValuePair("mcAlias", nickName));
        pairList.add(new BasicNameValuePair("modelId", modelId));
        pairList.add(new BasicNameValuePair("modelType", modelType));
        // Device id reported by the push service for the application context.
        pairList.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(ApplicationUtils
                .getInstance().getContext())));
        return pairList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#onNetResponse
     * (org.json.JSONObject)
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject response) {

        // The server code is not inspected; any parsed reply becomes a success result with its
        // full text, so callers must check the code.
        String resp = response.toString();
        LogX.d(TAG, "onNetResponse():resp=" + resp);

        return new SmartBasicNetResult(true, resp);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask#onNetErrorResponse
     * (com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError)
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);

        // Only the failure flag is returned; status and error type are just logged.
        return new SmartBasicNetResult(false);
    }
}
