package com.mivaro.smarthome.utils;

/** The device-fingerprint token for the app's own requests: the one the sign-in module got (login FpinterfaceUtils). */
public class FpinterfaceUtils {

    public static String getDfpToken() {
        return com.mivaro.base.login.utils.FpinterfaceUtils.getInstance().getDfpToken();
    }
}
