package com.wellarix.smartpregnancy.entity.ble;

/**
 * Sampling intervals (s) of the temperature and the sleep history.
 */
public class DeviceAdoptInterval {

    public int t1AdoptInterval;
    public int sleepAdoptInterval;
}
