package com.calrovia.ble.bean.constant;

/** Which advertisements a search reports: all, only devices in pairing mode, or only normal ones. */
public enum BroadcastType {
    ALL, PAIR, NORMAL
}
