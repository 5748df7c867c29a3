// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's known devices; when the local server goes away they drop to STATUS_UNCONNECT and the SDK
// reconnects.
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.SdkErrorHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class uSDKDeviceManager {
    private static final uSDKDeviceManager INSTANCE = new uSDKDeviceManager();
    private final Map<String, uSDKDevice> devices = new ConcurrentHashMap<>();

    public static uSDKDeviceManager getSingleInstance() {
        return INSTANCE;
    }

    public Map<String, uSDKDevice> getDeviceMap() {
        return devices;
    }

    public void handleSDKConnectError(SdkErrorHandler handler) {
        for (uSDKDevice device : devices.values()) {
            device.setConnected(false);
            device.setStatus(uSDKDeviceStatusConst.STATUS_UNCONNECT);
            DeviceEventDispatcher.getInstance().dispatchStatus(device, uSDKDeviceStatusConst.STATUS_UNCONNECT, 0);
        }
        handler.onSocketDisconnect();
    }
}
