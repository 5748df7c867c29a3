/*
 * Keeps a process-wide map from MAC address to device name, shared by all callers through static
 * methods. Null or empty MACs are ignored on add and remove, and give an empty string on lookup.
 */
package com.mivaro.snblemodule.bleutils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储devices
 */
public class BluetoothDevicesHelper {
    private static final String TAG = "BluetoothDevicesHelper";


    private static Map<String, String> blueToothDevicsMap = new HashMap<String, String>();


    public static void addDeviceMac(String mac, String deviceName) {
        if (!TextUtils.isEmpty(mac) && blueToothDevicsMap != null)
            blueToothDevicsMap.put(mac, deviceName);
    }

    /**
     * Gives the stored name, or "" when the MAC is unknown or was added with a null name.
     */
    public static String isHasThisDeviceMac(String mac) {
        if (!TextUtils.isEmpty(mac) && blueToothDevicsMap != null && blueToothDevicsMap.get(mac) != null)
            return blueToothDevicsMap.get(mac);

        return "";
    }

    public static void removeDeviceMac(String mac) {
        if (!TextUtils.isEmpty(mac) && blueToothDevicsMap != null && blueToothDevicsMap.containsKey(mac))
            blueToothDevicsMap.remove(mac);
    }


}
