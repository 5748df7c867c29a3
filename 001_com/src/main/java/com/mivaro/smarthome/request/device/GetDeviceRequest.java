/*
 * Builds a GET request to the cloud query queryUserMcList for the signed-in user, who is
 * identified by the user id stored in preferences. getPostParams adds that id as a parameter. It
 * then signs a map holding that same single entry and adds the result as sign. The class has no
 * setter, so the preference value at build time decides which user is queried.
 */
package com.mivaro.smarthome.request.device;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.utils.encrypt.Signature;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 获取设备列表请求类
 */
public class GetDeviceRequest extends Request implements IRequestAction {

    public GetDeviceRequest(Context context) {
        super(context);
    }

    @Override
    public boolean isPost() {
        return false;
    }

    @Override
    public Header[] getRequestHeaders() {
        return null;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return false;
    }

    @Override
    public String getPrefix() {
        return SmartHomeConfig.getInstance().httpToCloudfix;
    }

    @Override
    public String getAction() {
        return "queryUserMcList";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        // The key is usrId with an empty-string default, so a missing preference sends an empty
        // userId.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        rps.add("userId", userId);

        // The signature covers only userId; any parameter later added to rps but not put in this
        // map is left out of the signature's input.
        HashMap<String, String> paranHashMap = new HashMap<String, String>();
        paranHashMap.put("userId", userId);
        String strSign = Signature.generateSignature(paranHashMap);
        rps.add("sign", strSign);
        return rps;
    }
}
