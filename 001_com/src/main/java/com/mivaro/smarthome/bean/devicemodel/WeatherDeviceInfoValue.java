/*
 * Simple value-and-name pair, v and n, set through setters after the no-arg constructor and
 * printed with both fields by toString.
 */
package com.mivaro.smarthome.bean.devicemodel;

public class WeatherDeviceInfoValue {
    private String v;
    private String n;

    public WeatherDeviceInfoValue() {
    }

    public String getN() {
        return n;
    }

    public String getV() {
        return v;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setV(String v) {
        this.v = v;
    }

    @Override
    public String toString() {
        return "WeatherDeviceInfoValue{" +
                "v='" + v + '\'' +
                ", n='" + n + '\'' +
                '}';
    }
}
