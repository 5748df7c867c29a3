/*
 * Registers the signed-in user with the cloud service through its online action. It posts the user
 * id, user name and nickname given to setParams, together with this device's push id, the app
 * version code and the app type. Call setParams first, since the three user fields are read only
 * in getPostParams. The constructor keeps the context for the version-code lookup.
 */
package com.mivaro.smarthome.request.logon;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.utils.AppUtils;

import org.apache.http.Header;

/**
 * 登录物联网请求类
 */
public class LogonToCloudRequest extends Request implements IRequestAction {
    private String mUserId;
    private String mNickName;
    private String mUserName;
    private Context mContext;

    public LogonToCloudRequest(Context context) {
        super(context);
        mContext = context;
    }

    public void setParams(String userId, String userName, String nickName) {
        mUserId = userId;
        mUserName = userName;
        mNickName = nickName;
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
        return "online";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        rps.add("userId", mUserId);
        rps.add("deviceId", PushManager.getDeviceID(ApplicationUtils.getInstance().getApplication()));
        rps.add("userName", mUserName);
        rps.add("nickName", mNickName);
        // deviceName is sent as a constant string, and appTypeCode as 1, the same app type value
        // that LogonRequest puts in its service query.
        rps.add("deviceName", "deviceName");
        rps.add("appTypeCode", "1");
        // The numeric version code is turned into its decimal string, so 7 becomes "7".
        rps.add("versionCode", String.valueOf(AppUtils.getCurrentVerCode(mContext)));
        return rps;
    }
}
