/*
 * Builds the POST form that binds a device to the current user, configured through one of the
 * setParams or setShareParams overloads before getPostParams runs. getPostParams always sends the
 * saved user id and the push service device id, then adds each stored field only when it is
 * non-empty, so the overload used decides which fields go out. A signature over userId, mcId and
 * modelId is added only when both the device id and the category are present.
 */
package com.mivaro.smarthome.request.device;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.encrypt.Signature;

import java.util.HashMap;

import org.apache.http.Header;

public class AddDeviceRequest extends Request {
    private String mMacDeviceId;
    private String mMacId;
    private String mDeviceCategory;
    private String mNickName;
    private String mExt;
    private String mBindFlag;
    /**
     * Starts empty rather than null; either way getPostParams leaves userName out until a setter
     * gives a non-empty name.
     */
    private String mUserName = "";
    private String mUrl;

    public AddDeviceRequest(Context context) {
        super(context);
    }

    /**
     * Leaves mExt and mUrl as they are, so values set by an earlier eight-argument call on the
     * same object are still sent.
     */
    public void setParams(String macDeviceId, String macId, String deviceCategory, String nickName, String userName, String bindFlag) {
        this.mMacDeviceId = macDeviceId;
        this.mMacId = macId;
        this.mDeviceCategory = deviceCategory;
        this.mNickName = nickName;
        this.mUserName = userName;
        this.mBindFlag = bindFlag;
    }
    
    /**
     * The only setter that fills mExt and mUrl; note that userName comes after bindFlag here, the
     * reverse of the six-argument overload.
     */
    public void setParams(String macDeviceId, String macId, String deviceCategory, String nickName, String ext, String bindFlag, String userName, String url) {
        this.mMacDeviceId = macDeviceId;
        this.mMacId = macId;
        this.mDeviceCategory = deviceCategory;
        this.mNickName = nickName;
        this.mExt = ext;
        this.mBindFlag = bindFlag;
        this.mUserName = userName;
        this.mUrl = url;
    }
    
    /**
     * Sets no bind flag, so bindFlag is sent only if an earlier call on this object stored a
     * non-empty one.
     */
    public void setShareParams(String macDeviceId, String macId, String deviceCategory, String nickName, String userName) {
        this.mMacDeviceId = macDeviceId;
        this.mMacId = macId;
        this.mDeviceCategory = deviceCategory;
        this.mNickName = nickName;
        this.mUserName = userName;
    }

    public void setShareParams(String macDeviceId, String macId, String deviceCategory, String nickName, String userName, String bindFlag) {
        this.mMacDeviceId = macDeviceId;
        this.mMacId = macId;
        this.mDeviceCategory = deviceCategory;
        this.mNickName = nickName;
        this.mUserName = userName;
        this.mBindFlag = bindFlag;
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
        return DeviceAction.ADD_DEVICE_ACTION;
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams params = new RequestParams();
        // The user id is added whether or not it is empty, unlike the optional fields below, and
        // it also goes into the signature map.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        params.add("userId", userId);
        // Taken from the push service for the application context; it is a separate value from the
        // bound device's mcId.
        String deviceId = PushManager.getDeviceID(ApplicationUtils.getInstance().getContext());
        params.add("deviceId", deviceId);
        // Each optional field uses TextUtils.isEmpty, which treats null and "" alike, so an unset
        // field and an empty one both leave the key out.
        if (!TextUtils.isEmpty(mMacDeviceId)) {
            params.add("mcId", mMacDeviceId);
        }
        if (!TextUtils.isEmpty(mMacId)) {
            params.add("mcMac", mMacId);
        }
        if (!TextUtils.isEmpty(mDeviceCategory)) {
            params.add("modelId", mDeviceCategory);
        }
        if (!TextUtils.isEmpty(mNickName)) {
            params.add("mcAlias", mNickName);
        }
        if (!TextUtils.isEmpty(mExt)) {
            params.add("ext", mExt);
        }
        if (!TextUtils.isEmpty(mBindFlag)) {
            params.add("bindFlag", mBindFlag);
        }
        if (!TextUtils.isEmpty(mUserName)) {
            params.add("userName", mUserName);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            params.add("url", mUrl);
        }
        // Example: mcId "A1" with modelId "M2" gives a sign over those two plus userId; if mcId is
        // set but modelId is empty, no sign field is sent at all.
        if (!TextUtils.isEmpty(mMacDeviceId) && !TextUtils.isEmpty(mDeviceCategory)) {
            //超级签名:需要userId, macDeviceId, deviceCategory（这些为post参数）
            HashMap<String, String> map = new HashMap<String, String>();
            // Only these three values are signed; alias, ext, bindFlag, userName and url travel
            // unsigned.
            map.put("userId", userId);
            map.put("mcId", mMacDeviceId);
            map.put("modelId", mDeviceCategory);
            params.add("sign", Signature.generateSignature(map));
        }
        
        return params;
    }

}
