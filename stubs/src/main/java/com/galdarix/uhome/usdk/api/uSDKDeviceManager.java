// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's known devices; when the local server goes away they drop to STATUS_UNCONNECT and the SDK
// reconnects. No device hotspot can be reached here, so a soft-AP configuration finds no device.
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.SdkErrorHandler;

import java.util.ArrayList;
import java.util.List;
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

    public List<uSDKDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    /** What the device whose hotspot the phone is on tells it; null when no device answers. */
    public uSDKDeviceConfigInfo getDeviceConfigInfo() {
        return null;
    }

    /** Hands a device in hotspot mode its network; with no device there, nothing answers. */
    public uSDKErrorConst setDeviceConfigInfo(uSDKDeviceConfigModeConst mode, boolean wait, uSDKDeviceConfigInfo info) {
        return uSDKErrorConst.ERR_USDK_TIMEOUT;
    }
}
