package com.example.umeyesdk.utils;

/** The watch-home video SDK's settings: its server, and the account and channel used for P2P play. */
public class Constants {
    public static String serverHost = "";
    public static String p2pUser = "admin";
    public static String p2pPassword = "";
    public static int p2pChannel = 0;
    public static int p2pStream = 0;
}
