/*
 * Stores a device id, a device name and the last played URL as strings, each under its own key, in
 * the private SharedPreferences file "device_name". Each getter returns an empty string when
 * nothing is stored, and each setter writes with commit, which finishes the disk write before it
 * returns.
 */
package com.mivaro.pptv.uimanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.LogX;

/**
 * 存储设备相关信息的帮助类
 */
public class DeviceManager {

    private static final String DEVICE_NAME = "device_name";

    private SharedPreferences sp;

    private static final String KEY_DEVICE_ID = "key_device_id";
    private static final String KEY_DEVICE_NAME = "key_device_name";
    private static final String KEY_PLAY_URL = "key_play_url";

    public DeviceManager(Context context) {
        // 私有数据，只能被应用本身访问
        sp = context.getSharedPreferences(DEVICE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储设备id
     */
    public void setDeviceId(String id) {
        LogX.d("setDeviceId", "deviceId is in setDeviceId >>>" + id);
        // Passing null to putString removes the key, so the getter then falls back to its empty
        // default; the same holds for the other setters.
        sp.edit().putString(KEY_DEVICE_ID, id).commit();
        LogX.d("setDeviceId", "svae device id is success");
    }

    /**
     * 获取当前设备id
     */
    public String getDeiviceId() {
        // The default "" is returned both when no id was ever saved and when an empty id was
        // saved.
        String id = sp.getString(KEY_DEVICE_ID, "");
        LogX.d("getDeiviceId", "deviceId is : "+id);
        return id;
    }

    /**
     * 存储设备名称
     */
    public void setDeviceName(String name) {
        sp.edit().putString(KEY_DEVICE_NAME, name).commit();
    }

    /**
     * 获取设备名称
     */
    public String getDeiviceName() {
        return sp.getString(KEY_DEVICE_NAME, "");
    }

    /**
     * 存储最后一次播放url
     */
    public void setLastPlayUrl(String url) {
        sp.edit().putString(KEY_PLAY_URL, url).commit();
    }

    /**
     * 获取最后一次播放url
     */
    public String getLastPlayUrl() {
        return sp.getString(KEY_PLAY_URL, "");
    }


}
