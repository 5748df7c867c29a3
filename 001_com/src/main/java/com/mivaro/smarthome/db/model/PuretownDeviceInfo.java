/*
 * Carries a device's MAC, battery level, battery time, safe-mode flag and master key as a mutable
 * bean, which can be built empty or with all five values at once.
 */
package com.mivaro.smarthome.db.model;

public class PuretownDeviceInfo {
    private String MAC;
    private String BATTERY;
    private String BATTERY_TIME;
    private boolean SAFE_MODE;
    private String MASTERKEY;

    /**
     * Stores all five values as given; no argument is checked, so null strings are kept as they
     * are.
     */
    public PuretownDeviceInfo(String MAC, String BATTERY, String BATTERY_TIME, boolean SAFE_MODE, String MASTERKEY) {
        this.MAC = MAC;
        this.BATTERY = BATTERY;
        this.BATTERY_TIME = BATTERY_TIME;
        this.SAFE_MODE = SAFE_MODE;
        this.MASTERKEY = MASTERKEY;
    }

    public String getBATTERY() {
        return BATTERY;
    }

    public String getBATTERY_TIME() {
        return BATTERY_TIME;
    }

    public String getMAC() {
        return MAC;
    }

    public String getMASTERKEY() {
        return MASTERKEY;
    }

    /**
     * getSAFE_MODE and isSAFE_MODE both read the same SAFE_MODE field, so either naming convention
     * returns the same flag.
     */
    public boolean getSAFE_MODE() {
        return this.SAFE_MODE;
    }

    public void setBATTERY(String BATTERY) {
        this.BATTERY = BATTERY;
    }

    public void setBATTERY_TIME(String BATTERY_TIME) {
        this.BATTERY_TIME = BATTERY_TIME;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public void setMASTERKEY(String MASTERKEY) {
        this.MASTERKEY = MASTERKEY;
    }

    public void setSAFE_MODE(boolean SAFE_MODE) {
        this.SAFE_MODE = SAFE_MODE;
    }

    public boolean isSAFE_MODE() {
        return this.SAFE_MODE;
    }

    public PuretownDeviceInfo() {

    }
}
