/*
 * Holds the v3 endpoint URLs as mutable static strings. The open-SDK URLs stay null until
 * setSdkUrl joins each path to the base it is given. systemInfo and scenePassGetSceneKey are first
 * built from the config's SHSYS value when the class is initialized, and each setSdkUrl call
 * rebuilds them.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * v3版本的加密有关的地址
 */

public class SmartHomeUrlsV3 {

    /**
     * 【废弃】删除数据
     */
    @Deprecated
    public static String mOpenSdkDelDataUrl;
    /**
     * 【废弃】查询key的有效期
     */
    @Deprecated
    public static String mOpenSdkQueryValidateDateUrl;
    /**
     * 【废弃】创建数据
     */
    @Deprecated
    public static String mOpenSdkCreateDataUrl;
    /**
     * 【废弃】查询数据
     */
    @Deprecated
    public static String mOpenSdkQueryDataUrl;

    /**
     * 获取key
     */
    public static String mOpenSdkGetKeyUrl;
    /**
     * 系统信息url
     */
    public static String systemInfo
            = SmartHomeConfig.getInstance().SHSYS + "system/info";

    /**
     * 情景共享接口-获取sceneKey
     */
    @Deprecated
    public static String scenePassGetSceneKey
            = SmartHomeConfig.getInstance().SHSYS + "scene/pass/getSceneKey";


    /**
     * Paths are joined by plain concatenation, so baseurl must end with its separator: a base of
     * "x/" gives "x/getKey", while "x" gives "xgetKey". A null base gives "nullgetKey".
     */
    public static void setSdkUrl(String baseurl) {
        // 获取key
        mOpenSdkGetKeyUrl = baseurl + "getKey";
        // 查询key的有效期
        mOpenSdkQueryValidateDateUrl = baseurl + "queryValidDate";
        // 删除数据
        mOpenSdkDelDataUrl = baseurl + "delData";
        // 查询数据
        mOpenSdkQueryDataUrl = baseurl + "queryData";
        // 创建数据
        mOpenSdkCreateDataUrl = baseurl + "recordData";

        // The field initializer above read SHSYS only once, at class load, so recomputing here
        // picks up any SHSYS value set since then. baseurl plays no part in these two URLs.
        systemInfo
                = SmartHomeConfig.getInstance().SHSYS + "system/info";
        scenePassGetSceneKey
                = SmartHomeConfig.getInstance().SHSYS + "scene/pass/getSceneKey";

    }
}
