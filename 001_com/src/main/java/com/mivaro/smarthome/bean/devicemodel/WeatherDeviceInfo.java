package com.mivaro.smarthome.bean.devicemodel;

/**
 * A device of the home that measures the indoor weather, and which of its status keys to show:
 * the key, its name and unit, and for enumerated keys (air quality) the JSON list of value/name
 * pairs in values.
 */
public class WeatherDeviceInfo {

    private String deviceId;
    private String deviceName;
    private String key;
    private String name;
    private String unit;
    private String values;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "WeatherDeviceInfo{deviceId=" + deviceId + ", key=" + key + ", name=" + name + ", unit=" + unit + "}";
    }
}
