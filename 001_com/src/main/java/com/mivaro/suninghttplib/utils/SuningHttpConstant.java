package com.mivaro.suninghttplib.utils;

/**
 * String keys for the auth id, app channel and Set-Cookie header.
 */
public class SuningHttpConstant {
    public static final String KEY_AUTH_ID = "authId";
    public static final String APP_CHANNEL = "APP_CHANNEL";
    public static final String COOKIE_STORE = "Set-Cookie";

}
