/*
 * Sends a POST to the cloud endpoint named getController for the control information of one device
 * model. The model id is the only body parameter. A caller sets it with setParams before the
 * request is built, because getPostParams reads the field.
 */
package com.mivaro.smarthome.request.device;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;

import org.apache.http.Header;

/**
 * 获取设备控制信息请求类
 */
public class GetDeviceControllerRequest extends Request implements IRequestAction {

    private String mModelId;//设备型号

    public GetDeviceControllerRequest(Context context) {
        super(context);
    }

    public void setParams(String modelId) {
        mModelId = modelId;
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
        return "getController";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        // mModelId is read here as last set by setParams; if setParams was never called it is
        // still null.
        rps.add("modelId", mModelId);
        return rps;
    }
}
