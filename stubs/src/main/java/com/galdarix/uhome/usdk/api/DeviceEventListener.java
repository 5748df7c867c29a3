// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// hands a device's status change to the device's own listener.
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;

public class DeviceEventListener {
    public void onStatus(uSDKDevice device, uSDKDeviceStatusConst status, int error) {
        IuSDKDeviceListener listener = device.getDeviceListener();
        if (listener != null) {
            listener.onDeviceStatusChanged(device, status, error);
        }
    }
}
