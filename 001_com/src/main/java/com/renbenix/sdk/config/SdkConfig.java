/*
 * Static SDK settings: a debug flag, timeouts in milliseconds, and a fixed version string.
 */
package com.renbenix.sdk.config;

public class SdkConfig {

    public static boolean debugMode = false;
    /**
     * This is 1,800,000 ms, or 30 minutes; the network timeout is 12 seconds.
     */
    public static int sessionTimeout = 30 * 60 * 1000; // msec
    public static int networkTimeout = 12 * 1000; // msec

    public static int getNetworkTimeout() {
        return networkTimeout;
    }

    public static int getSessionTimeout() {
        return sessionTimeout;
    }

    public static String getVersion() {
        return "7.0.0";
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
