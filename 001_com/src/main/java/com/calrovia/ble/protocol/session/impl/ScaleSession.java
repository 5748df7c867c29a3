package com.calrovia.ble.protocol.session.impl;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.dispatch.DeviceDataManager;

/**
 * A weight or fat scale's link: the scale wakes only while stepped on, so its drops leave the sync on.
 */
public class ScaleSession extends BleSession {

    public ScaleSession(DeviceDataManager manager, LsDeviceInfo device) {
        super(manager, device);
    }
}
