/*
 * Holds the latest single reading: the pressures, heart rate, irregular-heartbeat flag, pressure
 * level and measure time, keyed by a row key. It has the fields of HistoryDataBean without remark
 * and is not Parcelable. Field names follow the sample keys above, including the lowercase rowkey,
 * which differs from the rowKey used in the request beans.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

/**
 * 血压最新值
 */
public class BloodPressureDataBean {

    /**
     * rowkey : PT19700101080000
     * diastolicPressure : 0
     * systolicPressure : 0
     * heartRate : 0
     * irregularHeartbeat : false
     * pressureLevel : 0
     * measureTime : 1970-01-01 08:00:00
     */

    private String rowkey;
    private int diastolicPressure;
    private int systolicPressure;
    private int heartRate;
    private boolean irregularHeartbeat;
    /**
     * Kept as a string, not a number; BloodPressureAdapter matches the same field of
     * HistoryDataBean against "0" to "5".
     */
    private String pressureLevel;
    /**
     * Text in the yyyy-MM-dd HH:mm:ss layout shown in the sample.
     */
    private String measureTime;

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getPressureLevel() {
        return pressureLevel;
    }

    public String getRowkey() {
        return rowkey;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public boolean isIrregularHeartbeat() {
        return irregularHeartbeat;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setIrregularHeartbeat(boolean irregularHeartbeat) {
        this.irregularHeartbeat = irregularHeartbeat;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setPressureLevel(String pressureLevel) {
        this.pressureLevel = pressureLevel;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }
}
