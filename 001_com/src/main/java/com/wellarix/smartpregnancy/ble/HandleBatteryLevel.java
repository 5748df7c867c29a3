/*
 * Callbacks for four Bluetooth device battery levels, one method per level.
 */
package com.wellarix.smartpregnancy.ble;

/**
 * <p>
 * 蓝牙设备电池电量
 * <p>
 */
public interface HandleBatteryLevel {
    public void handleBL1();

    public void handleBL2();

    public void handleBL3();

    public void handleBL4();
}
