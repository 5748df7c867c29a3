// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the app id (the package name), platform and phone model sent in the handshake.
package com.galdarix.library.common.util;

import android.content.Context;
import android.os.Build;

public class AppInfo {
    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getPlatform() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
