/*
 * Wraps android.util.Log with a per-instance tag and minimum priority, formatting each message
 * with String.format before passing it to Log.d, Log.w or Log.e.
 */
package rui.lin.spectra;

import android.util.Log;

class Logger {

    private int mLogLevel = Log.INFO;
    private String mLogTag = "Logger";

    Logger(int level, String logTag){
        mLogLevel = level;
        mLogTag = logTag;
    }

    void debug(String mode, Object... param){
        // Messages pass when the set level is at or below their priority: level WARN prints
        // warning and error but drops debug.
        if(mLogLevel <= Log.DEBUG)
            Log.d(mLogTag, String.format(mode, param));
    }

    void info(String mode, Object... param){
    }

    void warning(String mode, Object... param){
        if(mLogLevel <= Log.WARN)
            Log.w(mLogTag, String.format(mode, param));
    }

    void error(String mode, Object... param){
        if(mLogLevel <= Log.ERROR)
            Log.e(mLogTag, String.format(mode, param));
    }
}
