// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a device's status changes.
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

public interface IuSDKDeviceListener {
    void onDeviceStatusChanged(uSDKDevice device, uSDKDeviceStatusConst status, int error);
}
