/*
 * Holds endpoint URLs for the video services. Each derived URL joins a base host, a path and the
 * query string from VideoManager.getParamsStr(). That method runs once, when this class is first
 * initialized. Whatever it returns at that moment is kept in the fields.
 */
package com.mivaro.smarthome.sntvmodule.constant;

import com.mivaro.smarthome.sntvmodule.manager.VideoManager;

/**
 * 说明：存放所有url链接
 */
public class UrlConstans {

    /**
     * The base hosts are final compile-time constants. The derived URLs below are non-final
     * statics computed at class load.
     */
    public static final String baseURL_search = "https://seaapi.cp61.ott.cibntv.net";
    public static final String baseURL_lhp = "https://lhpapi.cp61.ott.cibntv.net";
    public static final String baseURL_epg = "https://epgapi.cp61.ott.cibntv.net";
    public static final String baseURL_urc = "http://ucrws.ott.ixraren.com";
    public static final String baseURL_websocket = "wss://ucrws.api.ixraren.com";//webSocket

    //点播首页接口
    public static String VIDEO_MAIN_URL = baseURL_lhp + "/v1/navigation/template/WECHAT_APPLET?" + VideoManager.getParamsStr();

    //详情页
    public static String VIDEO_DETAIL_URL = baseURL_epg + "/api/program/detail?" + VideoManager.getParamsStr();

    //剧集查询
    public static String VIDEO_SERIES_URL = baseURL_epg + "/api/series/list_program?" + VideoManager.getParamsStr();

    //点播热搜词接口
    public static String VIDEO_HOT_SEARCH_URL = baseURL_lhp + "/v1/navigation/template/PPTV_BiuOS4.2_SH?" + VideoManager.getParamsStr();

    //点播联想词接口(精准搜索)
    public static String VIDEO_SEARCH_KEY_URL = baseURL_search + "/api/ott/search?" + VideoManager.getParamsStr();

    //筛选项查询
    public static String VIDEO_LIBRARY_CATEGORY_URL = baseURL_epg + "/api/category/list_program_screening_item?" + VideoManager.getParamsStr();

    //按筛选条件批量查询
    public static String VIDEO_LIBRARY_LIST_URL = baseURL_epg + "/api/category/list_program_not_arrange?" + VideoManager.getParamsStr();

    public static String PULL_MESSAGE_URL = baseURL_urc + "/v1/player/info?" + VideoManager.getParamsStr();

    /**
     * Unlike the other URLs, this socket address has no parameter string and ends with a slash.
     */
    public static String PUSH_MESSAGE_URL = baseURL_websocket + "/v1/server/";
}
