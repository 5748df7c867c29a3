package com.mivaro.smarthome.commonlib;

/** Values the data layer shares: the signed-in user's id ("" when signed out). */
public class DBConstants {
    public static String userId = "";
}
