package app.trace.core.common;

import android.util.Log;

/**
 * Log of the trace helpers (page track, bounded queues).
 */
public final class LogUtil2 {
  private static final String TAG = "AppTrace";

  private LogUtil2() {
  }

  public static void info(String msg) {
    Log.i(TAG, msg);
  }

  public static void warn(String msg) {
    Log.w(TAG, msg);
  }

  public static void error(String where, Throwable e) {
    Log.e(TAG, where, e);
  }

  public static void logError(Throwable e) {
    Log.e(TAG, String.valueOf(e), e);
  }
}
