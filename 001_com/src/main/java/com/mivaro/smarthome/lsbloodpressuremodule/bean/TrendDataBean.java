/*
 * Carries the body of a trend reply: the averaged systolic, diastolic and heart-rate values plus
 * the individual readings in bpList. BloodTrendModel treats a null or empty bpList as no data and
 * reports success with null; otherwise it plots bpList and hands this whole bean on with the
 * chart.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.bean;

import java.util.List;

public class TrendDataBean {
    private int avgDiastolicPressure;
    private int avgHeartRate;
    private int avgSystolicPressure;
    private List<BloodPressureDataBean> bpList;

    public int getAvgDiastolicPressure() {
        return avgDiastolicPressure;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getAvgSystolicPressure() {
        return avgSystolicPressure;
    }

    public List<BloodPressureDataBean> getBpList() {
        return bpList;
    }

    public void setAvgDiastolicPressure(int avgDiastolicPressure) {
        this.avgDiastolicPressure = avgDiastolicPressure;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAvgSystolicPressure(int avgSystolicPressure) {
        this.avgSystolicPressure = avgSystolicPressure;
    }

    public void setBpList(List<BloodPressureDataBean> bpList) {
        this.bpList = bpList;
    }
}
