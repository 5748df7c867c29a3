package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

/** Whether the phone has a network: the play windows poll their state only while it does. */
public class ApplicationUtils {
    public static volatile boolean netOK = true;
}
