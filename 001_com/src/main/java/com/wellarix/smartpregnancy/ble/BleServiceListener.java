/*
 * Callback contract carrying a BLE state code, and a sent command with its reply bytes.
 */
package com.wellarix.smartpregnancy.ble;

public interface BleServiceListener {
    public void bleStateChange(int state);
    public void bleDataChange(byte[] writeCmd, byte[] rcvdata);
}
