// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// how a Wi-Fi network that a device sees is secured.
package com.galdarix.uhome.usdk.api;

public enum uSDKApEncryptionTypeConst {
    AP_ENCRYPTION_NONE,
    AP_ENCRYPTION_WEP,
    AP_ENCRYPTION_WPA_WPA2
}
