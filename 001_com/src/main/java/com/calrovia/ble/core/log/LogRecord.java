package com.calrovia.ble.core.log;

import com.calrovia.ble.core.log.level.MessageLevel;

/**
 * One action-log entry of the SDK: the device, what happened, its category and whether it is
 * information (true) or a warning.
 */
public class LogRecord {

    public final String macAddress;
    public final String message;
    public final MessageLevel level;
    public final String remark;
    public final boolean isInfo;

    public LogRecord(String macAddress, String message, MessageLevel level, String remark, boolean isInfo) {
        this.macAddress = macAddress;
        this.message = message;
        this.level = level;
        this.remark = remark;
        this.isInfo = isInfo;
    }
}
