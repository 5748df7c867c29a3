package com.calrovia.ble.core.log;

import android.util.Log;

/**
 * The SDK's debug log: a line under the caller's class name, level 1 debug, 2 info, 3 warning.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void log(Object owner, String message, int level) {
        String tag = owner == null ? "LsBle" : owner.getClass().getSimpleName();
        Log.println(Math.min(Log.ASSERT, Log.VERBOSE + Math.max(level, 1)), tag, message);
    }
}
