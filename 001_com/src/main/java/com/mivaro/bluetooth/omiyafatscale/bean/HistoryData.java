/*
 * One measurement of the omiya scale: eight integer values data1..data8, the device time text, a
 * status index and the device user id. HistoryDataV3 carries the same names with every value as
 * text. PolyAdapter stores records in fragment arguments with putSerializable, which requires this
 * class to be Serializable.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;

public class HistoryData implements Serializable {
    /**
     * Int fields default to 0 when never set, so a stored 0 cannot be told apart from a missing
     * value.
     */
    private int data1;

    public int getData1() {
        return data1;
    }

    public void setData1(int data1) {
        this.data1 = data1;
    }

    private int data3;

    public int getData3() {
        return data3;
    }

    public void setData3(int data3) {
        this.data3 = data3;
    }

    private int data4;

    public int getData4() {
        return data4;
    }

    public void setData4(int data4) {
        this.data4 = data4;
    }

    private int data5;

    public int getData5() {
        return data5;
    }

    public void setData5(int data5) {
        this.data5 = data5;
    }

    private int data6;

    public int getData6() {
        return data6;
    }

    public void setData6(int data6) {
        this.data6 = data6;
    }

    private int data7;

    public int getData7() {
        return data7;
    }

    public void setData7(int data7) {
        this.data7 = data7;
    }

    private int data8;

    public int getData8() {
        return data8;
    }

    public void setData8(int data8) {
        this.data8 = data8;
    }

    /**
     * The device time is kept as given text and is not parsed here.
     */
    private String deviceDttm;

    public String getDeviceDttm() {
        return deviceDttm;
    }

    public void setDeviceDttm(String deviceDttm) {
        this.deviceDttm = deviceDttm;
    }

    /**
     * HistoryDataDeleteReq carries fields of the same names, statusIndex and deviceUserId, both as
     * text.
     */
    private String statusIndex;

    public String getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(String statusIndex) {
        this.statusIndex = statusIndex;
    }

    private int data2;

    public int getData2() {
        return data2;
    }

    public void setData2(int data2) {
        this.data2 = data2;
    }

    private String deviceUserId;

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

}
