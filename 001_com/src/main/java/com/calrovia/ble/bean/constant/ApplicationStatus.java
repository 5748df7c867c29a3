package com.calrovia.ble.bean.constant;

/**
 * Whether the app is in front.
 */
public enum ApplicationStatus {
    FOREGROUND, BACKGROUND
}
