package com.calrovia.ble.bean.constant;

/**
 * Why a connection is being closed.
 */
public enum DisconnectStatus {
    REQUEST, CANCEL, CLOSE
}
