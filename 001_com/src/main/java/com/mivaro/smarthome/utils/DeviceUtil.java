/*
 * Collects device identifiers and build details. getAndroidID caches its answer in a static field.
 * When the system gives no ID, it falls back to a random UUID that getUUID persists in the
 * device_uuid preferences file, so the value stays the same across calls. getIMEI, getMac,
 * getManufacturer and getModel read the telephony service, the wlan0 sysfs file and Build fields
 * on every call, with no caching.
 */
package com.mivaro.smarthome.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

/***
 * 设备信息工具
 *
 */
public class DeviceUtil {

    private static final String IMEI_UUID = "imei_uuid";
    private static final String ANDROIDID_UUID = "androidid_uuid";
    private static final String MAC_UUID = "mac_uuid";
    private static final String DEVICE_UUID = "device_uuid";
    private static String androidId = "";

    public static String getAndroidID(Context context) {
        // Once non-empty, the cached value is returned for the life of the process without asking
        // the system again.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // If both reads leave it empty, the UUID stored under androidid_uuid is used; it is
        // created the first time it is needed.
        if (TextUtils.isEmpty(androidId)) {
            androidId = getUUID(context, ANDROIDID_UUID);
        }
        return androidId;
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String imei = "";
            // From Android M on, the IMEI is read only when READ_PHONE_STATE is granted, otherwise
            // "" is returned; a missing telephony service also gives "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = tm.getDeviceId();
                }
            } else {
                imei = tm.getDeviceId();
            }
            return imei;
        }
        return "";

    }

    /**
     * 读取设备mac地址
     *
     */
    public static String getMac() {
        String str = "";
        String myMacStr = null;
        String cmdStr = "cat /sys/class/net/wlan0/address";
        try {
            // Runs cat on the wlan0 address file and returns the first output line, trimmed; no
            // output or an IOException gives null, not "".
            Process pp = Runtime.getRuntime().exec(cmdStr);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    myMacStr = str.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myMacStr;
    }

    /**
     * 获取手机平台生产商
     *
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;

    }

    /**
     * 获取手机平台具体型号
     *
     */
    public static String getModel() {
        String model = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Removes all whitespace, e.g. " AB 12 C" becomes "AB12C"; a null or empty model gives
            // "".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    private static String getUUID(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_UUID,
                Context.MODE_PRIVATE);
        String randomUUID = "";
        if (pref != null) {
            randomUUID = pref.getString(key, "");
            // The first request for a key creates a UUID and commits it synchronously, so later
            // calls, even after a restart, read the same value.
            if (TextUtils.isEmpty(randomUUID)) {
                randomUUID = UUID.randomUUID().toString();
                pref.edit().putString(key, randomUUID).commit();
            }
        } else {
            // Without preferences the UUID is not stored and differs on every call.
            randomUUID = UUID.randomUUID().toString();
        }
        return randomUUID;
    }
}
