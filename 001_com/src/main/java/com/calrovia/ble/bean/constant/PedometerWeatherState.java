package com.calrovia.ble.bean.constant;

/**
 * Weather shown on a pedometer.
 */
public enum PedometerWeatherState {
    UNKNOWN
}
