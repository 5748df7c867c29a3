// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// how a device is reached: on the LAN or through the cloud.
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceNetTypeConst {
    NET_LAN, NET_REMOTE
}
