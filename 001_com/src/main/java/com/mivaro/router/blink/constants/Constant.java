/*
 * Two public static strings shared by the whole process, null until something assigns them.
 */
package com.mivaro.router.blink.constants;

public class Constant {
    public static String deviceId;
    public static String deviceCategory;
}
