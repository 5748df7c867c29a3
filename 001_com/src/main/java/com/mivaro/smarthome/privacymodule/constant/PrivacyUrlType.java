/*
 * Collects the page addresses and Chinese label strings used by the privacy screens: agreement and
 * policy pages, a record lookup page, two action labels, and a name and explanation address for
 * each of four device permissions. RegisterPrivacyView opens four of the agreement addresses from
 * its link handlers.
 */
package com.mivaro.smarthome.privacymodule.constant;

/**
 * The fields are static but not final, so a value assigned at run time is what every later reader
 * sees.
 */
public class PrivacyUrlType {
    // 用户协议
    public static String REGISTER_USERRULE_URL = "https://home.vendor.example/user_rule.html";
    // 隐私条款协议
    public static String REGISTER_PRIVACY_URL = "https://home.vendor.example/privacy_rule.html?key=link_url_pp_sh&showHead=0";
    // 支付用户服务协议
    public static String REGISTER_YIFUBAORULE_URL = "https://home.vendor.example/yifubaoReg_rule.html";
    // 支付隐私条款
    public static String SUNING_PAY_PRIVACY_URL = "https://home.vendor.example/yifubao_privacy.html";
    // 商城隐私条款
    public static String REGISTER_EBUY_PRIVACY_URL = "https://shop.vendor.example/all/regProtocol/yssm.html?safp=d488778a.uzD.RZ7FT.95fba22fd4";
    //工信部备案号
    public static String RECORD_NUMBER = "https://beian.miit.gov.cn";

    //查看权限说明
    public static String PERMISSION_EXPLAIN = "查看权限说明";
    //去设置
    public static String PERMISSION_SETTING = "去设置";

    /**
     * Each permission pairs a NAME label with a URL. The URLs differ only in the value of their
     * type query parameter.
     */
    public static String PERMISSION_LOCATION_NAME = "允许小Biu智家访问位置权限";
    public static String PERMISSION_LOCATION_URL = "https://home.vendor.example/app_permit.html?devEnv=1&app=1&type=1";

    public static String PERMISSION_CAMERA_NAME = "允许小Biu智家访问相机权限";
    public static String PERMISSION_CAMERA_URL = "https://home.vendor.example/app_permit.html?devEnv=1&app=1&type=2";

    public static String PERMISSION_ALBUM_NAME = "允许小Biu智家访问相册权限";
    public static String PERMISSION_ALBUM_URL = "https://home.vendor.example/app_permit.html?devEnv=1&app=1&type=4";

    public static String PERMISSION_VOICE_NAME = "允许小Biu智家访问麦克风权限";
    public static String PERMISSION_VOICE_URL = "https://home.vendor.example/app_permit.html?devEnv=1&app=1&type=5";
}
