// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a device's identity as the gateway report's device status (ONLINE/OFFLINE).
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.net.model.DeviceStatus;

public class DeviceInfoConverter {
    public static final Converter<uSDKDeviceInfo, DeviceStatus> converter = new Converter<uSDKDeviceInfo, DeviceStatus>() {
        @Override
        public DeviceStatus convert(uSDKDeviceInfo from) {
            DeviceStatus status = new DeviceStatus();
            status.setDevId(from.getDeviceId());
            status.setUplusId(from.getUplusId());
            status.setState(from.isOnline() ? "ONLINE" : "OFFLINE");
            return status;
        }
    };
}
