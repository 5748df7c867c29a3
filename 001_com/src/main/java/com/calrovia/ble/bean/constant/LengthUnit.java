/*
 * Two distance units a device can show: kilometers or miles.
 */
package com.calrovia.ble.bean.constant;

/**
 * Distance unit.
 */
public enum LengthUnit {
    KILOMETER, MILE
}
