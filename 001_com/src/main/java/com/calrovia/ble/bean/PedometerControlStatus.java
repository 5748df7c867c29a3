package com.calrovia.ble.bean;

/**
 * @desc Pedometer control setting return status
 */
public class PedometerControlStatus {

    public int status;

    /**
     * The status is fixed only by convention, because the field is public and not final.
     */
    public PedometerControlStatus(int status) {
        this.status = status;
    }

    /**
     * Get control setting return status
     *
     * @return return status
     */
    public int getStatus() {
        return this.status;
    }
}
