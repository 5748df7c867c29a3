// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a device alarm (kept in the device's alarm list).
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

public class uSDKDeviceAlarm implements Serializable {
}
