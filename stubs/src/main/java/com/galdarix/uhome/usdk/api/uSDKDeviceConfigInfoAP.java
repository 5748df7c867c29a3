// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a Wi-Fi network that a device in hotspot mode sees.
package com.galdarix.uhome.usdk.api;

public class uSDKDeviceConfigInfoAP {
    private final String ssid;
    private final uSDKApEncryptionTypeConst encryptionType;

    public uSDKDeviceConfigInfoAP(String ssid, uSDKApEncryptionTypeConst encryptionType) {
        this.ssid = ssid;
        this.encryptionType = encryptionType;
    }

    public String getSsid() {
        return ssid;
    }

    public uSDKApEncryptionTypeConst getEncryptionType() {
        return encryptionType;
    }
}
