// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the ways a device is given a Wi-Fi network.
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceConfigModeConst {
    CONFIG_MODE_SMARTCONFIG,
    CONFIG_MODE_SOFTAP
}
