package com.calrovia.ble.bean.constant;

/**
 * Kind of phone message pushed to a wearable.
 */
public enum MessageType {
    ALL, OTHER
}
