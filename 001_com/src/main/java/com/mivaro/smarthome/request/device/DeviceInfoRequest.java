/*
 * Builds the POST form for querying one device's details, sending just the saved user id and the
 * mcId stored by setParams.
 */
package com.mivaro.smarthome.request.device;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.apache.http.Header;

public class DeviceInfoRequest extends Request {
    private String mMcId;
    
    public DeviceInfoRequest(Context context) {
        super(context);
    }
    
    /**
     * Must be called before getPostParams, since the stored id is the only device-specific value
     * sent.
     */
    public void setParams(String mcId) {
        this.mMcId = mcId;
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
        return DeviceAction.DEVICE_INFO_URL;
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams params = new RequestParams();
        // No push device id and no signature are added here, unlike the bind and unbind requests.
        params.add("userId", ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        params.add("mcId", mMcId);
        
        return params;
    }

}
