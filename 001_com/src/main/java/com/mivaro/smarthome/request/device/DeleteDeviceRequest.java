/*
 * Builds the POST form that unbinds one device from the current user. setParams must store the
 * device's mcId first. getPostParams sends the saved user id, the push service device id and that
 * mcId, adds the model id and model type from the locally stored device record, and signs userId,
 * deviceId and mcId.
 */
package com.mivaro.smarthome.request.device;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.encrypt.Signature;

import java.util.HashMap;

import org.apache.http.Header;

public class DeleteDeviceRequest extends Request {
    private String mMacId;
    
    public DeleteDeviceRequest(Context context) {
        super(context);
    }

    public void setParams(String macId) {
        this.mMacId = macId;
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
        return DeviceAction.UNBIND_DEVICE_ACTION;
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams params = new RequestParams();
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        String deviceId = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());
        params.add("userId", userId);
        params.add("deviceId", deviceId);
        // Sent as given, with no emptiness check, unlike the optional fields in AddDeviceRequest.
        params.add("mcId", mMacId);
        // The record is read through DbSingleton and used directly, so the device must already be
        // in the local database when the params are built.
        SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
        params.put("modelId", smartDeviceInfo.getDeviceCategory());
        params.put("modelType", smartDeviceInfo.getModelType());
        //超级签名:需要userId, deviceId, macId（这些为post参数）
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("deviceId", deviceId);
        map.put("mcId", mMacId);
        params.add("sign", Signature.generateSignature(map));
        return params;
    }

}
