// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a device's connection status.
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceStatusConst {
    STATUS_UNCONNECT, STATUS_CONNECTED, STATUS_READY
}
