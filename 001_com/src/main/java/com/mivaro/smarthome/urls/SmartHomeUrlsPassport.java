/*
 * Builds the passport login, logout, verify-code check and QR scan and authorize URLs by appending
 * fixed names to SmartHomeConfig's httpToPassportfix. These stay null until setSdkUrl runs.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

public class SmartHomeUrlsPassport
{

    public static String loginToPassport;

    public static String logOut;

    public static String needVerifyCode;
    /**
     * 扫码登录
     */
    public static String passportScan;

    public static String passportScanConfirm;
    /**
     * loginChannel and loginTheme get their values at class load, and setSdkUrl never changes
     * them.
     */
    public static String loginChannel = "YOUR_LOGIN_CHANNEL";
    public static String loginTheme = "zn";

    public static void setSdkUrl()
    {

        loginToPassport = SmartHomeConfig.getInstance().httpToPassportfix + "login";
        logOut = SmartHomeConfig.getInstance().httpToPassportfix + "logout";
        needVerifyCode = SmartHomeConfig.getInstance().httpToPassportfix
                + "needVerifyCode";
        // passportScan maps to qrLoginMobileScan and passportScanConfirm to
        // qrLoginMobileAuthorize.
        passportScan = SmartHomeConfig.getInstance().httpToPassportfix
                + "qrLoginMobileScan";
        passportScanConfirm =
                SmartHomeConfig.getInstance().httpToPassportfix
                        + "qrLoginMobileAuthorize";

    }

}
