/*
 * Keeps one shared record of pending firmware work for a lock. The record holds a device id and,
 * for each of the MCU and BLE images, a download URL, a target version and a needs-update flag,
 * plus an overall flag. The single instance is created in a nested holder class and reached
 * through getInstance, so every caller reads and writes the same fields, with no synchronization
 * around them. Download file names are derived from the id and the matching version.
 */
package com.smarthome.puretownlock.settings;

public class FirmwareUpdateManager {
    private FirmwareUpdateManager() {
    }

    public static class FirmwareUpdateHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call, so nothing is built before it is needed.
         */
        private static final FirmwareUpdateManager instance = new FirmwareUpdateManager();

        private FirmwareUpdateHolder() {
        }
    }

    public static FirmwareUpdateManager getInstance() {
        return FirmwareUpdateHolder.instance;
    }

    public String getBleFileName() {
        // For example, deviceId "AABB" and bleVersion "12" give "AABB_12_ble". Before either
        // setter runs, both default to "-1", giving "-1_-1_ble".
        return deviceId + "_" + bleVersion + "_ble";
    }

    public String getBleUrl() {
        return bleUrl;
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMcuFileName() {
        // Same pattern as the BLE name: "AABB" and mcuVersion "7" give "AABB_7_mcu".
        return deviceId + "_" + mcuVersion + "_mcu";
    }

    public String getMcuUrl() {
        return mcuUrl;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public boolean isBleNeedUpdateFlag() {
        return bleNeedUpdateFlag;
    }

    public boolean isMcuNeedUpdateFlag() {
        return mcuNeedUpdateFlag;
    }

    public boolean isNeedUpdateFlag() {
        return needUpdateFlag;
    }

    public void setBleNeedUpdateFlag(boolean bleNeedUpdateFlag) {
        this.bleNeedUpdateFlag = bleNeedUpdateFlag;
    }

    public void setBleUrl(String bleUrl) {
        this.bleUrl = bleUrl;
    }

    public void setBleVersion(String bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMcuNeedUpdateFlag(boolean mcuNeedUpdateFlag) {
        this.mcuNeedUpdateFlag = mcuNeedUpdateFlag;
    }

    public void setMcuUrl(String mcuUrl) {
        this.mcuUrl = mcuUrl;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public void setNeedUpdateFlag(boolean needUpdateFlag) {
        this.needUpdateFlag = needUpdateFlag;
    }

    /**
     * The presenter replaces this with the lock MAC with its colons removed.
     */
    private String deviceId = "-1";
    // mcu
    private String mcuUrl;
    private String mcuVersion = "-1";
    private boolean mcuNeedUpdateFlag;
    // ble
    private String bleUrl;
    private String bleVersion = "-1";
    private boolean bleNeedUpdateFlag;

    /**
     * The presenter sets this true only when BLE and MCU were both still flagged at the moment one
     * of the two updates finished.
     */
    private boolean needUpdateFlag;

}
