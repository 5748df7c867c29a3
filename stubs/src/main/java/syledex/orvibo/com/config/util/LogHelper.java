// Stand-in for the Orvibo config SDK's log helper (vendor jar, not served): a debug and an error
// logger writing to android.util.Log.
package syledex.orvibo.com.config.util;

import android.util.Log;

public class LogHelper {
    private static final Logger DEBUG = new Logger(Log.DEBUG);
    private static final Logger ERROR = new Logger(Log.ERROR);

    public static Logger getDebugLogger() {
        return DEBUG;
    }

    public static Logger getErrorLogger() {
        return ERROR;
    }

    public static class Logger {
        private final int priority;

        Logger(int priority) {
            this.priority = priority;
        }

        public void log(String msg) {
            Log.println(priority, "Orvibo", String.valueOf(msg));
        }

        public void log(Throwable e) {
            Log.println(priority, "Orvibo", Log.getStackTraceString(e));
        }
    }
}
