package com.mivaro.smarthome.utils;

/** The device-fingerprint token for the app's own requests: the one the sign-in module got (login FpinterfaceUtils). */
public class FpinterfaceUtils {

    public static String getDfpToken() {
        return com.mivaro.base.login.utils.FpinterfaceUtils.getInstance().getDfpToken();
    }

    /** Starts the fingerprint as the sign-in screen does: the sign-in module's context and app code. */
    public static void init() {
        com.mivaro.base.login.manage.LoginConfigManage config = com.mivaro.base.login.manage.LoginConfigManage.getInstance();
        com.mivaro.base.login.utils.FpinterfaceUtils.getInstance().initDfp(config.getmContext(), config.getAppCode());
    }
}
