/*
 * Routes all logging through one static switch: info, debug and error forward to LogX only while
 * enabled is true, and it starts false.
 */
package com.example.umeyesdk;

import com.mivaro.smarthome.utils.LogX;

/**
 * Log统一管理类
 */

public class LogUtils {

    /**
     * This is shared process-wide, and SNWatchHouseSDKImpl sets it through setWriteCltLog.
     */
    public static boolean enabled = false;
    public static void setEnabled(boolean enabled){
        LogUtils.enabled = enabled;
    }

    public static void info( String tag,String msg) {
        if (enabled) {
            LogX.i(tag,msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            LogX.d(tag,msg);
        }
    }

    public static void error( String tag,String msg) {
        if (enabled) {
            LogX.e(tag,msg);
        }
    }
}
