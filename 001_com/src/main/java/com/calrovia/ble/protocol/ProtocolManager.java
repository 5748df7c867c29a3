package com.calrovia.ble.protocol;

import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;

import java.util.Map;

/**
 * Tells which found devices the data service may sync.
 */
public class ProtocolManager {

    private static final ProtocolManager INSTANCE = new ProtocolManager();

    public static ProtocolManager getInstance() {
        return INSTANCE;
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /** A device can be synced once its address is known. */
    public boolean isDeviceReady(LsDeviceInfo deviceInfo) {
        return deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMacAddress());
    }
}
