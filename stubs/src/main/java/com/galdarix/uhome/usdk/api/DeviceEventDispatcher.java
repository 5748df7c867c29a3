// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// passes device events to the registered listeners.
package com.galdarix.uhome.usdk.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceEventDispatcher {
    private static final DeviceEventDispatcher INSTANCE = new DeviceEventDispatcher();
    private final List<DeviceEventListener> listeners = new CopyOnWriteArrayList<>();

    public static DeviceEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(DeviceEventListener listener) {
        listeners.add(listener);
    }

    public void clear() {
        for (uSDKDevice device : uSDKDeviceManager.getSingleInstance().getDeviceMap().values()) {
            device.clearCache();
        }
    }

    public void dispatchStatus(uSDKDevice device, uSDKDeviceStatusConst status, int error) {
        for (DeviceEventListener listener : listeners) {
            listener.onStatus(device, status, error);
        }
    }
}
