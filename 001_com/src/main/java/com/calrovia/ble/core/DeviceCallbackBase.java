package com.calrovia.ble.core;

import com.calrovia.ble.bean.LsDeviceInfo;

/**
 * Events of the SDK's device layer; a manager's forwarder overrides those it hands on, the others do nothing.
 */
public abstract class DeviceCallbackBase {

    /** A device the manager looks for was seen at this address. */
    public void onDeviceFound(String mac, LsDeviceInfo deviceInfo) {
    }

    /** Asked after each change: start the sync of the next found device that is idle. */
    public void checkPendingDevices() {
    }
}
