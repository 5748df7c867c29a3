/*
 * Callback that receives firmware update progress as a percentage value.
 */
package com.wellarix.smartpregnancy.additional;

public interface BleDoFirmwareUpdateListener {
    public void firmwareUpdateChange(float percent);
}
