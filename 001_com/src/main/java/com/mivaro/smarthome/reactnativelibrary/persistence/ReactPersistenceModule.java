/*
 * Exposes SharedPreferences key-value storage to React Native, with a setter and a callback-based
 * getter for each of string, boolean, int and float. Every call goes through
 * SharedPreferencesUtils with the module's context. Each getter hands its default to the helper
 * and returns the answer through a single callback invocation.
 */
package com.mivaro.smarthome.reactnativelibrary.persistence;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.utils.SharedPreferencesUtils;

/**
 *
 * Android持久化存储模块（SharedPreferences）
 */
public class ReactPersistenceModule extends ReactContextBaseJavaModule {

    private ReactContext mReactContext;

    public ReactPersistenceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "ReactPersistenceModule";
    }
    @ReactMethod
    public void setPersistenceStringParam(String key, String value) {
        SharedPreferencesUtils.setParam(mReactContext, key, value);
    }
    @ReactMethod
    public void getPersistenceStringParam(String key, String defaulValue, Callback successBack) {
        // String.valueOf turns any returned object into text, so a null result arrives in
        // JavaScript as "null".
        successBack.invoke(String.valueOf(SharedPreferencesUtils.getParam(mReactContext, key, defaulValue)));
    }
    @ReactMethod
    public void setPersistenceBooleanParam(String key, boolean value) {
        SharedPreferencesUtils.setParam(mReactContext, key, value);
    }
    @ReactMethod
    public void getPersistenceBooleanParam(String key, boolean defaulValue, Callback successBack) {
        // This is an unboxing cast: if the helper returns a value of another type stored under the
        // key, it throws ClassCastException and the callback is never invoked.
        successBack.invoke((boolean) SharedPreferencesUtils.getParam(mReactContext, key, defaulValue));
    }
    @ReactMethod
    public void setPersistenceIntParam(String key, int value) {
        SharedPreferencesUtils.setParam(mReactContext, key, value);
    }
    @ReactMethod
    public void getPersistenceIntParam(String key, int defaulValue, Callback successBack) {
        // The same cast rule as the boolean getter applies; the int arrives in JavaScript as a
        // number.
        successBack.invoke((int) SharedPreferencesUtils.getParam(mReactContext, key, defaulValue));
    }
    @ReactMethod
    public void setPersistenceFloatParam(String key, float value) {
        SharedPreferencesUtils.setParam(mReactContext, key, value);
    }
    @ReactMethod
    public void getPersistenceFloatParam(String key, float defaulValue, Callback successBack) {
        successBack.invoke((float) SharedPreferencesUtils.getParam(mReactContext, key, defaulValue));
    }
}
