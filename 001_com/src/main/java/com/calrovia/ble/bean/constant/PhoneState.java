package com.calrovia.ble.bean.constant;

/**
 * Phone call state pushed to a wearable.
 */
public enum PhoneState {
    IDLE, RINGING, OFFHOOK
}
