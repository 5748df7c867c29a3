/*
 * A history record with all eleven fields as text. data1..data8, deviceDttm, deviceUserId and
 * statusIndex share their names with HistoryData, where the eight data values are ints. No
 * conversion happens in this class, so each getter returns exactly what was set, including null.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryDataV3 implements Serializable {
    /**
     * Kept as text: "65" stays "65", and turning it into a number is left to whoever reads it.
     */
    private String data1;

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    private String data2;

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    private String data3;

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    private String data4;

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    private String data5;

    public String getData5() {
        return data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    private String data6;

    public String getData6() {
        return data6;
    }

    public void setData6(String data6) {
        this.data6 = data6;
    }

    private String data7;

    public String getData7() {
        return data7;
    }

    public void setData7(String data7) {
        this.data7 = data7;
    }

    private String data8;

    public String getData8() {
        return data8;
    }

    public void setData8(String data8) {
        this.data8 = data8;
    }

    /**
     * Device time as text, not parsed or checked here.
     */
    private String deviceDttm;

    public String getDeviceDttm() {
        return deviceDttm;
    }

    public void setDeviceDttm(String deviceDttm) {
        this.deviceDttm = deviceDttm;
    }

    private String deviceUserId;

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    private String statusIndex;

    public String getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(String statusIndex) {
        this.statusIndex = statusIndex;
    }

}
