package com.calrovia.ble.bean.constant;

/**
 * Phone GPS state reported to a wearable.
 */
public enum PhoneGpsStatus {
    Unavailable, PositioningFailure
}
