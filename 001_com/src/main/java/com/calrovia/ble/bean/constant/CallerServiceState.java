package com.calrovia.ble.bean.constant;

/**
 * Whether the incoming-call service is usable.
 */
public enum CallerServiceState {
    AVAILABLE, UNAVAILABLE
}
