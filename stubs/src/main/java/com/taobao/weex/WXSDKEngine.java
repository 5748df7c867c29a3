package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's engine (Weex runtime, a JavaScript engine and renderer, not rebuilt here):
 * keeps whether it was initialized, the registered native modules and the navigation-bar setter.
 */
public class WXSDKEngine {
    private static boolean initialized;
    private static final Map<String, Class<? extends WXModule>> modules = new LinkedHashMap<>();
    private static IActivityNavBarSetter navBarSetter;

    public static void initialize(Application application) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> module) throws WXException {
        if (name == null || module == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(name, module);
        return true;
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        navBarSetter = setter;
    }
}
