// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a device's identity: its uplus (type) id, device id and whether it is online.
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

public class uSDKDeviceInfo implements Serializable {
    private final String uplusId;
    private final String deviceId;
    private final boolean online;

    public uSDKDeviceInfo(String uplusId, String deviceId, boolean online) {
        this.uplusId = uplusId;
        this.deviceId = deviceId;
        this.online = online;
    }

    public String getUplusId() {
        return uplusId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return "uSDKDeviceInfo{uplusId=" + uplusId + ", deviceId=" + deviceId + ", online=" + online + '}';
    }
}
