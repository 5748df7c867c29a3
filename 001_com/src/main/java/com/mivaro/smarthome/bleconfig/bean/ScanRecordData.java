/*
 * Plain holder for fields taken from one BLE advertisement. SuningBleDiscoveryManager gets an
 * instance from ScanRecordDataUtil.parseScanRecordData for each scan result, then keeps the result
 * only if the manufacturer field equals "534E", ignoring case. All seven fields are strings kept
 * as the parser produced them, with no conversion or checks in this class. A field the parser did
 * not set stays null.
 */
package com.mivaro.smarthome.bleconfig.bean;

public class ScanRecordData {

    /**
     * The only field the discovery manager reads; its comparison uses
     * MANUFACTURE_DATA.equalsIgnoreCase, so a null here simply fails the match.
     */
    private String manufacturer;
    private String version;
    private String configFlag;
    private String remainData;
    private String modelId;
    private String deviceMac;
    private String resetFlag;

    public String getConfigFlag() {
        return configFlag;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelId() {
        return modelId;
    }

    public String getRemainData() {
        return remainData;
    }

    public String getResetFlag() {
        return resetFlag;
    }

    public String getVersion() {
        return version;
    }

    public void setConfigFlag(String configFlag) {
        this.configFlag = configFlag;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setRemainData(String remainData) {
        this.remainData = remainData;
    }

    public void setResetFlag(String resetFlag) {
        this.resetFlag = resetFlag;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, quoting each value.
        return "ScanRecordData{" +
                "manufacturer='" + manufacturer + '\'' +
                ", version='" + version + '\'' +
                ", configFlag='" + configFlag + '\'' +
                ", remainData='" + remainData + '\'' +
                ", modelId='" + modelId + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", resetFlag='" + resetFlag + '\'' +
                '}';
    }
}
