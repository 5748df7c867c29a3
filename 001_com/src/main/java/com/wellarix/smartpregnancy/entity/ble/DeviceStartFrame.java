package com.wellarix.smartpregnancy.entity.ble;

/**
 * Start frame of a history transfer from the thermometer: start time (ms), sampling interval (s),
 * number of samples and of packets.
 */
public class DeviceStartFrame {

    private long startTime;
    private int adoptInterval;
    private int dataNumber;
    private int pkgNumber;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getAdoptInterval() {
        return adoptInterval;
    }

    public void setAdoptInterval(int adoptInterval) {
        this.adoptInterval = adoptInterval;
    }

    public int getDataNumber() {
        return dataNumber;
    }

    public void setDataNumber(int dataNumber) {
        this.dataNumber = dataNumber;
    }

    public int getPkgNumber() {
        return pkgNumber;
    }

    public void setPkgNumber(int pkgNumber) {
        this.pkgNumber = pkgNumber;
    }
}
