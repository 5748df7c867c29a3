/*
 * Registration request. It targets devRegister.htm on the configured server and sends app code,
 * optional user ID and device ID as form fields. It returns the server body unchanged after
 * checking it for a reg key.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Bind extends MethodImpl {
    private static String TAG = "Register";

    public Bind(MethodMsg request, Context context) {
        super(request, context);
        setUrl(PushConfig.getServer() + "/devRegister.htm");

    }

    @Override
    protected void preOperate(List<BasicNameValuePair> param) {
        param.add(new BasicNameValuePair("appCode", mRequest.mAppId));
        // userId is sent only when non-empty, so a registration without a user carries just
        // appCode and deviceId.
        if (!TextUtils.isEmpty(mRequest.mUserId)) {
            param.add(new BasicNameValuePair("userId", mRequest.mUserId));
        }
        param.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(mContext)));
        LogUtil.d(TAG, "app register param is " + param.toString());
    }

    @Override
    protected String postOperate(String result) {
        /* 校验返回结果中的reg字段 */
        try {
            JSONObject json = new JSONObject(result);
            // The value is read only to check presence; a non-JSON body or a missing reg key is
            // logged and the body is still returned, so sendRequest reports code 0 either way.
            json.getString("reg");
        } catch (JSONException ex) {
            LogUtil.e(ex);
        }
        return result;
    }

    @Override
    protected void handleErrResponse(String errCode) {

    }

    @Override
    protected void addExtraToIntent(Intent intent) {

    }

}
