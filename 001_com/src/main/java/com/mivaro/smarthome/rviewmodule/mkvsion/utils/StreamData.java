package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

/** What the Rview client tells the vendor's cloud about this phone and app when it looks for its server. */
public class StreamData {
    public static String imsi = "";
    public static String CustomName = "";
    public static String Version = "";
}
