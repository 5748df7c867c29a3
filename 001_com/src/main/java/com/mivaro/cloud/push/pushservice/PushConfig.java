/*
 * Holds process-wide push settings. A static SIT/production flag is set by setDevMode, and
 * getServer builds the push server base address from that flag and from any server configured in
 * SmartHomeConfig. An API-level check and the local socket name complete it.
 */
package com.mivaro.cloud.push.pushservice;

import android.os.Build;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.smarthome.config.SmartHomeConfig;

public final class PushConfig {
    private static final String TAG = PushConfig.class.getSimpleName();
    /**
     * Static and not saved anywhere, so each new process starts in production (false) until
     * setDevMode is called.
     */
    private static boolean isSitDev = false;

    public static String getServer() {
        // With a server set (SmartHomeConfig.setServer, e.g. the cloud stand-in on 127.0.0.1) the
        // address points at it, the host kept as the first path segment.
        String server = SmartHomeConfig.getServer();
        if (server != null) {
            return server + (isSitDev ? "/pre.push-server.example/dc" : "/push-server.example/dc");
        }
        // Goes through getDevMode, so every call that reaches this branch also writes a log line.
        if (getDevMode()) {
            return "http://pre.push-server.example/dc";
        }
        return "http://push-server.example/dc";
    }

    public static boolean getDevMode() {
        LogUtil.d(TAG, "当前开发环境是" + (isSitDev ? "sit 环境" : "prd 环境"));
        return isSitDev;
    }

    public static void setDevMode(boolean isSitDev) {
        LogUtil.d(TAG, "切换" + (isSitDev ? "sit 环境" : "prd 环境"));
        PushConfig.isSitDev = isSitDev;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT > 18;
    }

    public static String getLocalSockName() {
        return "com.mivaro.push.pushservice.address";
    }

}
