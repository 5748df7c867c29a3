/*
 * Groups key strings as interface fields, which are implicitly public static final, so callers
 * read them through the interface name.
 */
package com.mivaro.smarthome.app;

public interface CommonConstant {
    String MINE_TAB_DATA = "saveMineTabData";

    /**
     * 判断用户是否有设备
     */
    String USER_DEVICES_NUMBER = "userDevicesNumber";

    String USER_SCENE_NUMBER = "userSceneNumber";
    /**
     * The stored key is "userFirstChooseRoom", which does not match the constant's name; look it
     * up by this value.
     */
    String USER_FIRST_CHOOSE_HOME = "userFirstChooseRoom";

    String IS_HAVE_BANNER = "isHavaBanner";
    String IS_SHOW_HOME_AD = "isShowHomeAd";
    String USER_HOME_AD_TIME="HOME_AD_TIME";
    /**
     * 屏蔽苏宁用户信息上报
     */
    String KEY_UPLOAD_YX_DEVICE_INFO="YX_DEVICE_INFO";
    String KEY_UPLOAD_YX_USER_INFO="YX_USER_INFO";

    /**是否第一次进入主页面*/
    String USER_FIRST_ENTER_HOME_NEW = "userFirstEnterHome_640";
}
