/*
 * Routes SDK log messages to a callback chosen by sdkType from a static map. a(ReportComponent)
 * registers a component's callback and b(ReportComponent) removes it. The two logging methods look
 * up the callback by sdkType, and error messages fall back to logcat when none is registered. A
 * component must be registered before its messages can reach its callback.
 */
package com.netease.yunxin.report.a;

import android.text.TextUtils;
import android.util.Log;

import com.netease.yunxin.report.sdk.ReportComponent;

import java.util.HashMap;

public final class c_2 {

    /**
     * Keyed by sdkType, so a later registration with the same sdkType replaces the earlier
     * callback.
     */
    private static final HashMap<String, ReportComponent.LogCallback> a = new HashMap<>();
    // Info messages are only forwarded to a registered callback, never to logcat
    public static void a(String sdkType, String tag, String message) {

        ReportComponent.LogCallback logCallback = a(sdkType);
        if (logCallback != null) {
            logCallback.log(android.util.Log.INFO, "Report_SDK_LOG_" + tag, message);
        }
    }

    /**
     * Errors go to the registered callback if there is one, otherwise to logcat under the same
     * prefixed tag.
     */
    public static void b(String sdkType, String tag, String message) {
        ReportComponent.LogCallback logCallback = a(sdkType);
        if (logCallback != null) {
            logCallback.log(android.util.Log.ERROR, "Report_SDK_LOG_" + tag, message);
        } else {
            Log.e("Report_SDK_LOG_" + tag, message);
        }
    }

    public static void a(ReportComponent reportComponent) {
        // A component with an empty sdkType or no callback is ignored, so the map never holds an
        // empty key or a null callback.
        if (!TextUtils.isEmpty(reportComponent.getSdkType())
                && reportComponent.getLogCallback() != null) {
            a.put(reportComponent.getSdkType(), reportComponent.getLogCallback());
        }
    }

    public static void b(ReportComponent reportComponent) {
        // Mirrors the registration rule; removing a key that is not in the map does nothing.
        if (TextUtils.isEmpty(reportComponent.getSdkType())) {
            return;
        }
        a.remove(reportComponent.getSdkType());
    }

    private static ReportComponent.LogCallback a(String sdkType) {
        return a.get(sdkType);
    }
}
