/*
 * Carries a device's identity as four strings: brand, device name, MAC address and manufacturer.
 * It implements Serializable with serialVersionUID fixed at 1, so Java serialization matches
 * streams by that number rather than by the field layout. Any field not set stays null, since the
 * accessors do no checking.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.socket;

import java.io.Serializable;

public class GetDevInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brand;
    private String devName;
    private String macAddr;
    private String manufacturer;

    public String getBrand() {
        return brand;
    }

    public String getDevName() {
        return devName;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

}
