package com.wellarix.smartpregnancy.additional;

/**
 * Result of a firmware check started by BleWellarixManager.checkFirmwareUpdate.
 */
public interface BleCheckFirmwareUpdateListener {
    public void firmwareUpdate(Boolean canBeUpdate, String version, String firmwarePath, String description);
}
