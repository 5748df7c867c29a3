package com.mivaro.smarthome.panel.util;

/**
 * Mutable static fields that panel screens share as global state; the values last for the process,
 * and any class can overwrite them.
 */
public class Constants {

    //是否锁机
    public static boolean LOCK_CLICK = true;
    //是否电源
    public static boolean POWER_CLICK = true;
    public static String NEW_VALUE = "0";
    public static String TOTAL_VALUE;
    public static String DAYS_VALUE;
    //时间
    public static String HOURS_VALUE = "0";
    //时间
    public static String MINUTES_VALUE = "0";
    //进度
    public static int SLIDE_VALUE;
}
