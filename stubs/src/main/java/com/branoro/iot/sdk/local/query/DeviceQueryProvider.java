// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// answers which LAN devices of a type are known.
package com.branoro.iot.sdk.local.query;

import java.util.List;

public interface DeviceQueryProvider {
    List<DeviceQueryResult> queryDevices(String deviceType);

    class DeviceQueryResult {
    }
}
