/*
 * Sets up the unregister call. The URL is fixed at construction from the PushConfig server, and
 * preOperate adds appCode, an optional userId and deviceId; unlike the tag calls, it sends no
 * tags.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** 注销: posts the app's code, user and device (as Bind does) to the push server's /devUnregister.htm. */
public class Unbind extends MethodImpl {
    private static String TAG = "Unbind";

    public Unbind(MethodMsg request, Context context) {
        super(request, context);
        setUrl(PushConfig.getServer() + "/devUnregister.htm");
    }

    @Override
    protected void preOperate(List<BasicNameValuePair> param) {
        param.add(new BasicNameValuePair("appCode", mRequest.mAppId));
        // A missing or empty user id is skipped, so the call then names only the app and the
        // device.
        if (!TextUtils.isEmpty(mRequest.mUserId)) {
            param.add(new BasicNameValuePair("userId", mRequest.mUserId));
        }
        param.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(mContext)));
        // The debug log shows every parameter, the device id included.
        LogUtil.d(TAG, "param is " + param.toString());
    }
}
