/*
 * Writes each action-log entry as one line (level in brackets, then address, message and an
 * optional remark) to the Android log, at info or warning level under one fixed tag.
 */
package com.calrovia.ble.internal.log;

import android.util.Log;

import com.calrovia.ble.core.log.level.MessageLevel;

/**
 * Writes the SDK's action log (one line per device event) to the Android log.
 */
public final class LogWriter {

    private static final String TAG = "LsBle";
    private static final LogWriter INSTANCE = new LogWriter();

    private LogWriter() {
    }

    public static LogWriter getInstance() {
        return INSTANCE;
    }

    public void writeMessage(String macAddress, MessageLevel level, boolean isInfo, String message, String remark) {
        // A null remark adds nothing, so with level Scan_Message, address X, message m and no
        // remark the line is "[Scan_Message] X m".
        String line = "[" + level + "] " + macAddress + " " + message + (remark == null ? "" : " " + remark);
        if (isInfo) {
            Log.i(TAG, line);
        } else {
            Log.w(TAG, line);
        }
    }
}
