package com.mivaro.smarthome.netfailtxt;

/**
 * all app model uses error tip dialog info.use TextInfoUtil
 */
public class TextInfoUtil {
    public static String linkErrorText;// net error tip
    public static String wifiErrorText;// need to open wifi tip
    public static String blueTErrorText;// need to open blue tooth tip
}
