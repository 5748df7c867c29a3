/*
 * Static helpers that read the application's display metrics through ApplicationUtils on each
 * call, plus a helper that rounds to one decimal place.
 */
package com.mivaro.kuda.wecareq2.chart;

import com.mivaro.smarthome.utils.ApplicationUtils;

public class ResourceUtil {

  private static final String TAG = "ResourceUtil";

  public static int getScreenWidth() {
    return ApplicationUtils.getInstance().getApplication().getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight() {
    return ApplicationUtils.getInstance().getApplication().getResources().getDisplayMetrics().heightPixels;
  }

  public static float getDensity() {
    return ApplicationUtils.getInstance().getApplication().getResources().getDisplayMetrics().density;
  }

  public static double getFlowFormatValue(double sourceValue) {
    int decimals = 1;
    // Scales by 10, rounds and scales back, so 3.14 becomes 31.4, then 31, then 3.1.
    double n = Math.round(sourceValue * Math.pow(10, decimals)) / Math.pow(10, decimals);
    return n;
  }
}
