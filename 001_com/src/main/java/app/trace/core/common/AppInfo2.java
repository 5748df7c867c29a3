package app.trace.core.common;

import java.util.UUID;

/**
 * The app run that trace records belong to: one group id for each process start.
 */
public final class AppInfo2 {
  private static final String GROUP = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

  private AppInfo2() {
  }

  public static String getGroup() {
    return GROUP;
  }
}
