/*
 * Lazily created singleton that stores and reads a device id in SharedPreferences under the key
 * "deviceId". A read falls back to an empty string when none is stored or any exception occurs. A
 * write is skipped for a null or empty id, so setDeviceId can never clear an id that is already
 * stored.
 */
package com.mivaro.bkzjmlock.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.SharedPreferencesUtils;

public class BiuCameraCommonParamUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * every thread.
     */
    private static volatile BiuCameraCommonParamUtil mInstance = null;

    private BiuCameraCommonParamUtil() {
        // 私有化构造函数
    }

    /**
     * 获取实例
     */
    public static BiuCameraCommonParamUtil getInstance() {
        if (mInstance == null) {
            synchronized (BiuCameraCommonParamUtil.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new BiuCameraCommonParamUtil();
                }
            }
        }
        return mInstance;
    }

    public String getDeviceId(Context mContext) {
        try {
            // If the stored value is not a String, the cast throws, the catch below takes it, and
            // "" is returned.
            return (String) SharedPreferencesUtils.getParam(mContext, "deviceId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setDeviceId(Context mContext, String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            SharedPreferencesUtils.setParam(mContext, "deviceId", deviceId);
        }
    }
}
