package com.ixralin.app.push;

/**
 * The push client's settings, set by PushApplication.setPushAppParameter: notification icon and
 * title, push server address and port, and the app's id, corp id and key.
 */
public class PushIConstants {
    public static int PushIcon = 0;
    public static String PushAppTitle = "";
    public static String PushAddress = "";
    public static int PushPort = 0;
    public static String PushAppId = "";
    public static String PushCorpId = "";
    public static String PushKey = "";
}
