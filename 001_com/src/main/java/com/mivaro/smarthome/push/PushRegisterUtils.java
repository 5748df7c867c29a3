/*
 * Static helpers around the cloud PushManager: register and unregister pass a fixed app id along
 * with the token, the push service is started by action inside this package, and the push
 * notification can be cancelled.
 */
package com.mivaro.smarthome.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.smarthome.utils.LogX;

public class PushRegisterUtils {

    private static final String LOG_TAG = PushRegisterUtils.class.getSimpleName();


    /**
     * 注册推送服务 context:上下文 token:推送唯一标示，为空时传入空字符串
     */

    public static void registerPush(Context context, String token) {
        // A null or empty token is sent as an empty string, so PushManager never receives null.
        if (token != null && token.length() > 0) {
            PushManager.register(context, "YOUR_PUSH_APP_ID", token);
        } else {
            // token为空传进去空字符串
            PushManager.register(context, "YOUR_PUSH_APP_ID", "");
        }
    }

    /**
     * 取消注册推送服务
     */
    public static void doUnregisterPushService(Context context, String token) {
        if (token != null && token.length() > 0) {
            PushManager.unregister(context, "YOUR_PUSH_APP_ID", token);
        } else {
            PushManager.unregister(context, "YOUR_PUSH_APP_ID", "");
        }
    }

    /** 启动推送服务 */
    public static void doStartPushService(Context context) {
        LogX.i(LOG_TAG, "doStartService()");
        // Starts the push service by action name, limited to this app's package.
        Intent push2Intent = new Intent("com.mivaro.smarthome.cloud.push.pushservice.action.START");
        push2Intent.setPackage(context.getPackageName());
        context.startService(push2Intent);
    }

    /**
     * 清除通知栏的push消息通知
     */
    public static void clearNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both PushReceiverHandler classes post under id 0, so this removes the current push
        // notification.
        notificationManager.cancel(0);
    }
}
