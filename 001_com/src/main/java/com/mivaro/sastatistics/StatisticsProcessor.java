package com.mivaro.sastatistics;

import android.content.Context;

/**
 * The statistics collector's state that request records read: the network type ("WIFI" or a mobile
 * type), the context it runs in and the last mobile signal strength.
 */
public class StatisticsProcessor {
    public static StatisticsProcessor statisticsProcessor = new StatisticsProcessor();
    public static String teleSignalStrength = "";

    public String connectType = "";
    public Context myContext;
}
