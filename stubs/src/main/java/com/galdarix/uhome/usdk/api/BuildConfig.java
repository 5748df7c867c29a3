// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK state check before a device call, and the device id split into type, middle type and
// special id (hex: two digits type, two digits middle type, the rest special id).
package com.galdarix.uhome.usdk.api;

public class BuildConfig {
    public static class ParsedDeviceId {
        public uSDKDeviceTypeConst type = uSDKDeviceTypeConst.UNKNOWN;
        public int middleType;
        public String specialId = "";
    }

    public static uSDKErrorConst checkSdkState() {
        return uSDKManager.getSingleInstance().isSDKStart() ? uSDKErrorConst.RET_USDK_OK : uSDKErrorConst.ERR_USDK_UNSTARTED;
    }

    public static ParsedDeviceId parseDeviceId(String deviceId) {
        ParsedDeviceId result = new ParsedDeviceId();
        if (deviceId != null && deviceId.matches("[0-9A-Fa-f]{4}.*")) {
            result.type = uSDKDeviceTypeConst.getInstance(Integer.parseInt(deviceId.substring(0, 2), 16));
            result.middleType = Integer.parseInt(deviceId.substring(2, 4), 16);
            result.specialId = deviceId.substring(4);
        }
        return result;
    }
}
