package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

/**
 * Common header of a pedometer's sports records: the record type, the sports mode it was taken
 * in, the reserved byte, and the type of sport the record describes.
 */
public class PedometerSportsStatus {

    public int dataType;

    public PedometerSportsType sportsMode;

    public int reserved;

    public PedometerSportsType sportsType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setSportsMode(PedometerSportsType sportsMode) {
        this.sportsMode = sportsMode;
    }

    public PedometerSportsType getSportsType() {
        return sportsType;
    }
}
