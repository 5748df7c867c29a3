/*
 * Builds the POST form that renames a device: the saved user id, the mcId and new alias from
 * setParams, the model id and model type from the locally stored device record, and the push
 * service device id. Unlike bind and unbind, no signature is added.
 */
package com.mivaro.smarthome.request.device;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.apache.http.Header;

public class ModifyDeviceNameRequest extends Request {
    private String mMacId;
    private String mNickName;
    
    public ModifyDeviceNameRequest(Context context) {
        super(context);
    }

    /**
     * Both values are sent without emptiness checks, so they should be set before the request
     * builds its params.
     */
    public void setParams(String macId, String nickName) {
        this.mMacId = macId;
        this.mNickName = nickName;
    }
    
    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public Header[] getRequestHeaders() {
        return null;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return true;
    }

    @Override
    public String getPrefix() {
        return SmartHomeConfig.getInstance().httpToCloudfix;
    }

    @Override
    public String getAction() {
        return DeviceAction.MODIFY_DEVICE_NAME_ACTION;
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams params = new RequestParams();
        params.add("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        params.add("mcId", mMacId);
        params.add("mcAlias", mNickName);
        // The record comes from SmartDeviceManager, not the DbSingleton used by
        // DeleteDeviceRequest, and is used directly, so the device must be stored locally first.
        SmartDeviceInfo smartDeviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
        params.put("modelId", smartDeviceInfo.getDeviceCategory());
        params.put("modelType", smartDeviceInfo.getModelType());
        // The push device id is added here after the model fields; it is the same value the bind
        // and unbind requests send.
        params.put("deviceId", PushManager.getDeviceID(ApplicationUtils.getInstance().getContext()));
        return params;
    }

}
