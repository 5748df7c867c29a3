/*
 * Callback that receives one device-info value, tagged with the info type that was requested.
 */
package com.wellarix.smartpregnancy.additional;

public interface BleDeviceInfoListener {
    public void bleDeviceInfo(String infoType, String infoValue);
}
