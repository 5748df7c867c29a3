/*
 * Plain holder for three string values named DeviceID, MAC and ModelID, each read and written
 * through its own getter and setter; every field stays null until set.
 */
package com.mivaro.deviceconfignetwork.configuremode.ezconnectchanghong;

public class ChangHongUdpRespBean {
    private String DeviceID;
    private String MAC;
    private String ModelID;

    public String getDeviceID() {
        return DeviceID;
    }

    public String getMAC() {
        return MAC;
    }

    public String getModelID() {
        return ModelID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }
}
