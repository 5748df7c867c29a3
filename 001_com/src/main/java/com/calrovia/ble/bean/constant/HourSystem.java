/*
 * Two clock display choices: the 24-hour or the 12-hour format.
 */
package com.calrovia.ble.bean.constant;

/**
 * Clock display.
 */
public enum HourSystem {
    HOUR_24, HOUR_12
}
