/*
 * Tells the cloud service, through its offline action, that this device is going offline for the
 * current user. Both posted fields are read at build time: userId from the usrId preference, empty
 * if absent, and deviceId from the push service. No setter exists, so the request carries no state
 * of its own.
 */
package com.mivaro.smarthome.request.logon;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 登出物联网
 */
public class LogonOffToCloudRequest extends Request implements IRequestAction {
    public LogonOffToCloudRequest(Context context) {
        super(context);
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
        return "offline";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        rps.add("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        // The device id is looked up with the application object from ApplicationUtils, not the
        // context passed to the constructor.
        rps.add("deviceId", PushManager.getDeviceID(ApplicationUtils.getInstance().getApplication()));
        return rps;
    }
}
