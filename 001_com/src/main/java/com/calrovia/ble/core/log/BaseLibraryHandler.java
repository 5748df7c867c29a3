package com.calrovia.ble.core.log;

import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.internal.log.LogWriter;

/**
 * Root of the SDK's protocol and handler classes (parsers, UUID tables, protocol factory); it writes
 * their action-log entries.
 */
public abstract class BaseLibraryHandler {

    public LogRecord buildLogMessage(String macAddress, String message, MessageLevel level, String remark, boolean isInfo) {
        return new LogRecord(macAddress, message, level, remark, isInfo);
    }

    public void printLogMessage(LogRecord record) {
        if (record != null) {
            LogWriter.getInstance().writeMessage(record.macAddress, record.level, record.isInfo, record.message, record.remark);
        }
    }
}
