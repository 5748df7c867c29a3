package com.mivaro.weex;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;

/**
 * Sets up the Weex runtime for the app's Weex pages: the feature switch from the app config, and the
 * engine itself.
 */
public class WXManager {
    public static boolean environmentFlag;

    public static void initEnvironment(boolean flagConfig) {
        environmentFlag = flagConfig;
    }

    public static void initWX(Application application) {
        WXSDKEngine.initialize(application);
    }
}
