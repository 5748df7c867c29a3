package com.wellarix.smartpregnancy.entity.db;

/**
 * One temperature sample: value in degrees (two decimals) and time ("yyyyMMddHHmmss").
 */
public class TemperatureBean {

    private String value;
    private String time;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
