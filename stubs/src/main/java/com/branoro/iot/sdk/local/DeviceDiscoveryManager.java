// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// keeps the LAN devices that the broadcast scan has found (id -> mac, ip, sn) and hands its
// listeners to the scan.
package com.branoro.iot.sdk.local;

import com.branoro.iot.sdk.local.broadcast.DeviceBroadcastManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceDiscoveryManager {
    private static final DeviceDiscoveryManager INSTANCE = new DeviceDiscoveryManager();
    private final Map<String, String[]> found = new ConcurrentHashMap<>();

    public static DeviceDiscoveryManager getInstance() {
        return INSTANCE;
    }

    public void addListener(DeviceBroadcastManager.ScanListener listener) {
        DeviceBroadcastManager.getInstance().addListener(listener);
    }

    public void onDeviceFound(String deviceId, String mac, String ip, String sn) {
        found.put(deviceId, new String[]{mac, ip, sn});
    }

}
