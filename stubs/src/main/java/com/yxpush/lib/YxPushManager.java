/*
 * Registration and both info uploads end in a failure callback posted to the main looper, so the
 * caller hears back after the current call returns, never inside it, and a null receiver hears
 * nothing. The config and push receiver are only stored and nothing reads them, so in this stub no
 * token or push message ever reaches the app.
 */
package com.yxpush.lib;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.yxpush.lib.bean.YxAppInfo;
import com.yxpush.lib.bean.YxPushConfig;
import com.yxpush.lib.inter.YxGatherInfoReceiver;
import com.yxpush.lib.inter.YxPushReceiver;
import com.yxpush.lib.inter.YxPushRegisterResultReceiver;

/**
 * Stands in for the Yunxin push SDK's YxPushManager. There is no vendor push channel here:
 * registration and info uploads answer failure (on the main thread), so the app keeps to its own
 * push line. The device category follows the phone's maker.
 */
public class YxPushManager {
    public static final int CATEGORY_NONE = 0;
    public static final int CATEGORY_MI = 1;
    public static final int CATEGORY_HUAWEI = 3;
    public static final int CATEGORY_MEIZU = 4;
    public static final int CATEGORY_VIVO = 5;
    public static final int CATEGORY_OPPO = 6;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static YxPushReceiver pushReceiver;
    private static YxPushConfig config;

    public static int getDevicePushCategory() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return CATEGORY_MI;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return CATEGORY_HUAWEI;
        } else if (maker.contains("meizu")) {
            return CATEGORY_MEIZU;
        } else if (maker.contains("vivo")) {
            return CATEGORY_VIVO;
        } else if (maker.contains("oppo")) {
            return CATEGORY_OPPO;
        }
        return CATEGORY_NONE;
    }

    public static void initPush(Context context, YxPushConfig pushConfig, final YxPushRegisterResultReceiver receiver) {
        config = pushConfig;
        if (receiver != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onPushRegisterFailure("-1", "no vendor push channel");
                }
            });
        }
    }

    public static void setPushReceiver(YxPushReceiver receiver) {
        pushReceiver = receiver;
    }

    public static void gatherDeviceInfo(Context context, YxAppInfo info, YxGatherInfoReceiver receiver) {
        answerUnavailable(receiver);
    }

    public static void gatherUserInfo(Context context, YxAppInfo info, YxGatherInfoReceiver receiver) {
        answerUnavailable(receiver);
    }

    private static void answerUnavailable(final YxGatherInfoReceiver receiver) {
        if (receiver != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onGatherInfoFailure("push service not available");
                }
            });
        }
    }
}
