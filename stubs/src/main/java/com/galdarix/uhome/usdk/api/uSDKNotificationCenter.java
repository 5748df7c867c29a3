// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's notification center; its business notifier gets the device events as well, and
// business messages, which the local server stand-in does not send, are all it acts on. No device joins
// the list here while a page waits, so a device-list subscriber is never sent a change.
package com.galdarix.uhome.usdk.api;

import android.os.Handler;

public class uSDKNotificationCenter {
    private static final uSDKNotificationCenter INSTANCE = new uSDKNotificationCenter();
    private final DeviceEventListener businessNotifier = new DeviceEventListener() {
        @Override
        public void onStatus(uSDKDevice device, uSDKDeviceStatusConst status, int error) {
        }
    };

    public static uSDKNotificationCenter defaultCenter() {
        return INSTANCE;
    }

    public DeviceEventListener getBusinessNotifier() {
        return businessNotifier;
    }

    public void subscribeDeviceListChanged(Handler handler, uSDKDeviceTypeConst type) {
    }

    public void unSubscribeDeviceListChanged() {
    }
}
