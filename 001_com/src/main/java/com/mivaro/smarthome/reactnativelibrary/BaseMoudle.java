/*
 * Serves as a shared base for React Native native modules. init stores the device and family
 * identity in public fields, and toast and the loading helpers can be called from JavaScript. The
 * sendEvent overloads push a keyed value to JavaScript listeners through RCTDeviceEventEmitter.
 * Every activity-dependent call goes through getActivity, which asks RNActivityManager for the
 * current activity instead of using the React context.
 */
package com.mivaro.smarthome.reactnativelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.utils.TipToast;

public abstract class BaseMoudle extends ReactContextBaseJavaModule {
    public String mcId;
    public String pid;
    public String modelType;
    public String deviceName;
    public String mFamilyId;
    /**
     * Becomes true only when init runs, marking that the device fields above have been filled.
     */
    public boolean isInit = false;

    public BaseMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The deviceId argument is stored as mcId; until this runs all five identity fields are null.
     */
    public void init(String deviceId, String pid, String modelType, String deviceName,String mFamilyId) {
        this.mcId = deviceId;
        this.pid = pid;
        this.modelType = modelType;
        this.deviceName = deviceName;
        this.mFamilyId = mFamilyId;
        isInit = true;
    }

    /**
     * Delegates to the two-argument form with a duration of 1000, which TipToast.tip receives
     * unchanged.
     */
    @ReactMethod
    public void toast(String msg) {
        toast(msg, 1000);
    }

    @ReactMethod
    public void toast(final String msg, final int duration) {
       TipToast.tip(msg, duration);
    }

    /**
     * When RNActivityManager reports no current activity, the intent is dropped without any error.
     */
    public void startActivity(Intent intent) {
        if (getActivity() != null)
            getActivity().startActivity(intent);
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Each overload fetches the emitter from the React context and emits value under key, so a
     * JavaScript listener must subscribe with the same key string.
     */
    public void sendEvent(String key, boolean value) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(key, value);
    }

    public void sendEvent(String key, String value) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(key, value);
    }

    public void sendEvent(String key, double value) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(key, value);
    }

    public void sendEvent(String key, WritableArray value) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(key, value);
    }

    public void sendEvent(String key, WritableMap value) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(key, value);
    }

    @ReactMethod
    public void showLoading(final String message) {
        // A null activity fails instanceof, so no dialog is shown when there is no current
        // activity or it is not an SnBaseActivity; hideLoading follows the same rule.
        if (getActivity() instanceof SnBaseActivity) {
            ((SnBaseActivity) getActivity()).displayProgressDialog(message);
        }
    }

    @ReactMethod
    public void hideLoading() {
        if (getActivity() instanceof SnBaseActivity) {
            ((SnBaseActivity) getActivity()).hideProgressDialog();
        }
    }

    public Activity getActivity() {
        return RNActivityManager.currentActivity();
    }

    /**
     * Saves power under the key "Virtual_Power_" plus deviceIds in private preferences named
     * "Virtual_File"; deviceIds "a1" and power "on" give key "Virtual_Power_a1" with value "on".
     * The "" + concatenation turns a null power into the text "null", and commit writes
     * synchronously, blocking the calling thread.
     */
    public void putVirtualPower(Context context, String deviceIds,String power) {
        SharedPreferences preferences = context.getSharedPreferences("Virtual_File", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("Virtual_Power_"+deviceIds,"" + power);
        edit.commit();
    }
}
