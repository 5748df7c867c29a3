/*
 * Logs statistics messages under TAG at error level only while DEBUG is true, and the Context
 * variant prefixes the caller's canonical class name. PERFPERCENT is not read here.
 */
package com.mivaro.tools;

import android.content.Context;
import android.util.Log;

public class StatisticsLogTool {
    public static boolean DEBUG = false;

    public static String TAG = "Statistics";// 统计

    public static int PERFPERCENT = 100;// 性能统计

    public static void statisticsPrintLog(Context context, String mLog) {
        if (DEBUG) {
            String generatedClass = context.getClass().getCanonicalName();
            Log.e(TAG, generatedClass + ":" + mLog);
        }
    }

    public static void statisticsPrintLog(String log) {
        if (DEBUG) {
            Log.e(TAG, log);
        }
    }
}
