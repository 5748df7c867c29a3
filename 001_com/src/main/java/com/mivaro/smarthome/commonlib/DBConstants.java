package com.mivaro.smarthome.commonlib;

/** What the local data is kept under: the signed-in user's id ("" when nobody is signed in). */
public class DBConstants {
    public static String userId = "";
}
