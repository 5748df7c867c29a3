/*
 * Sets up the tag-subscription call. The URL is taken from the PushConfig server when the object
 * is built, and preOperate adds appCode, an optional userId, deviceId and the tags string, in that
 * order.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** 订阅标签: posts the app's code, user, device (as Bind does) and the tags to the push server's /setTags.htm. */
public class SetTags extends MethodImpl {
    private static String TAG = "SetTags";
    private final String mTags;

    public SetTags(MethodMsg request, Context context, String tags) {
        super(request, context);
        mTags = tags;
        setUrl(PushConfig.getServer() + "/setTags.htm");
    }

    @Override
    protected void preOperate(List<BasicNameValuePair> param) {
        param.add(new BasicNameValuePair("appCode", mRequest.mAppId));
        // An empty or null user id is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(mRequest.mUserId)) {
            param.add(new BasicNameValuePair("userId", mRequest.mUserId));
        }
        param.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(mContext)));
        param.add(new BasicNameValuePair("tags", mTags));
        // The whole parameter list, device id included, goes to the debug log.
        LogUtil.d(TAG, "param is " + param.toString());
    }
}
