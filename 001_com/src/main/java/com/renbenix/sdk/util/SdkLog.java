/*
 * Sends error messages to android.util.Log, under the caller's tag or a fixed default tag, only
 * while SdkConfig.isDebugMode is true. Outside debug mode no call here produces output.
 */
package com.renbenix.sdk.util;

import android.util.Log;

import com.renbenix.sdk.config.SdkConfig;

/**
 * SDK日志打印
 */
public class SdkLog {


    /**
     * 调试日志
     */
    public static void logDebug(String msg) {

        if (SdkConfig.isDebugMode()) {
        }
    }

    /**
     * 调试日志
     */
    public static void logDebugWithTag(String tag, String msg) {
        if (SdkConfig.isDebugMode()) {
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable tr) {
        if (SdkConfig.isDebugMode()) {
        }
    }


    public static void logTrace(String tag, String msg) {
        if (SdkConfig.isDebugMode()) {

        }

    }

    /**
     * 错误日志
     */
    public static void logErrorMessage(String msg) {

        if (SdkConfig.isDebugMode()) {
            Log.e("RENBENIX_", msg);
        }
    }

    /**
     * 错误日志
     */
    public static void logErrorWithTag(String tag, String msg) {
        if (SdkConfig.isDebugMode()) {
            Log.e(tag, msg);
        }
    }


    /**
     * 错误日志
     */
    public static void logError(Throwable tr) {
        if (SdkConfig.isDebugMode()) {
            // Logs the throwable with an empty message, so only its stack trace carries
            // information.
            Log.e("RENBENIX_", "", tr);
        }
    }
}
