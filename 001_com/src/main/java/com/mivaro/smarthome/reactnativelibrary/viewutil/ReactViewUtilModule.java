/*
 * Answers JavaScript queries for the heights of the bottom navigation bar and the status bar of
 * the current React Native activity. Each method looks up the activity through RNActivityManager,
 * asks ViewUtils for the measurement and passes one integer to the JS callback. It falls back to 0
 * when there is no activity or when the helper throws.
 */
package com.mivaro.smarthome.reactnativelibrary.viewutil;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.reactnativelibrary.utils.ViewUtils;

public class ReactViewUtilModule extends ReactContextBaseJavaModule {

    public ReactViewUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        // JavaScript reaches these methods by this module name, so renaming it breaks the JS
        // callers.
        return "ReactViewUtilModule";
    }


    @ReactMethod
    public void getBottomNavigationBarHeight(Callback callback) {

        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        // With no current activity the callback still gets 0, so every call answers JS exactly
        // once.
        if (currentActivity == null) {
            callback.invoke(0);
            return;
        }

        int height = 0;
        try {
            height = ViewUtils.getNavigationBarHeight(currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.invoke(height);
    }

    @ReactMethod
    public void getStatusBarHeight(Callback callback) {

        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        if (currentActivity == null) {
            callback.invoke(0);
            return;
        }

        int height = 0;
        try {
            height = ViewUtils.getStatusBarHeight(currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.invoke(height);
    }


    /**
     * 获取状态栏高度
     */
    @ReactMethod
    public void getStatusBarHeightNew(Callback callback) {

        ReactNativeActivity currentActivity = RNActivityManager.currentActivity();
        if (currentActivity == null) {
            callback.invoke(0);
            return;
        }

        int height = 0;
        try {
            // Same flow as getStatusBarHeight; only the ViewUtils helper differs.
            height = ViewUtils.getStatusBarHeightNew(currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.invoke(height);
    }


}
