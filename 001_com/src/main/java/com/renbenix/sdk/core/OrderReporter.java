package com.renbenix.sdk.core;

import com.renbenix.sdk.util.SdkLog;

/**
 * Notes the path an order takes through the pay screens (wallet service, download, wap).
 */
public class OrderReporter {

    public void report(String appId, String path, String code, String message) {
        SdkLog.logDebugWithTag("OrderReporter", "appId=" + appId + " path=" + path + " code=" + code + " message=" + message);
    }
}
