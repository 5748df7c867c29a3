package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * 下载相关的地址
 */

public class SmartHomeUrlsShopen {

    /**
     * 下载lua文档之前时，获取下载lua请求listShopen接口地址
     */
    public static String BEFORE_LUA_DOWNLOAD_URL;
    /**
     * lua文档下载地址
     */
    public static String LUA_DOWNLOAD_URL;
    /**
     * 获取下载rn请求listShopen接口地址
     */
    public static String BEFORE_RN_DOWNLOAD_URL = "";
    /**
     * rn包下载地址
     */
    public static String RN_DOWNLOAD_URL = "";

    /**
     * sdk initialization URl
     */
    public static void setSdkUrl() {

        //获取下载lua请求listShopen接口地址
        BEFORE_LUA_DOWNLOAD_URL = SmartHomeConfig.getInstance().shopenHost + "shopen-web/api/document/get?name=blelua";

        //lua下载地址
        LUA_DOWNLOAD_URL = SmartHomeConfig.getInstance().shopenHost + "shopen-web/api/download/file/";

        // 获取下载rn请求listShopen接口地址
        BEFORE_RN_DOWNLOAD_URL = "";
        //rn下载地址
        RN_DOWNLOAD_URL = "";
    }
}
