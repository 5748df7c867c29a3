package com.calrovia.ble.bean.constant;

/**
 * State of a history data sync.
 */
public enum DataSyncingState {
    START, SYNCING, END
}
