package com.mivaro.smarthome.sntvmodule.constant;

/**
 * 说明：点播常量
 */

public interface VodConstants {

    //------------------传参相关------------------
    String ARGS_DESC_CONTENT = "desc_content";
    String ARGS_MSG_ID = "series_msg_id";
    String ARGS_REFRESH_TYPE = "series_refresh";
    String ARGS_SERIES_DATA = "series_data";
    String ARGS_SERIES_TYPE = "series_type";
    String ARGS_ACTOR_DATA = "actor_data";

    //------------------接口相关------------------

    String REQUEST_SUCCESS_CODE = "1000";
    String REQUESR_SUCCESS_MSG = "success";
    /**
     * Same value as REQUEST_SUCCESS_CODE but as an int; use whichever matches the type of the
     * response field.
     */
    int SUCCESS_CODE = 1000;

    //------------------类型相关------------------

    //点播角标类型
    int COENER_MARK_TYPE_SOURCE = 1;//来源
    int COENER_MARK_TYPE_EQUITY = 2;//权益
    int COENER_MARK_TYPE_PROGRAM = 3;//片源
    int COENER_MARK_TYPE_SPORT_EQUITY = 4;//体育权益
    int COENER_MARK_TYPE_SPORT_PRGRAM = 5;//体育片源

    //点播标签类型
    int TAG_TYPE = 3;
    /**
     * Values do not follow declaration order: ORDER_TYPE is 1, AREA_TYPE 2, TAG_TYPE 3, YEAR_TYPE
     * 4.
     */
    int AREA_TYPE = 2;
    int ORDER_TYPE = 1;
    int YEAR_TYPE = 4;

    //点播支持播放的节目类型
    int PROGRAM_CONTENT_TYPE_POSITIVE = 0;//正片
    int PROGRAM_CONTENT_TYPE_TRAILER = 1;//预告片
    int PROGRAM_CONTENT_TYPE_TIDBITS = 2;//花絮
    int PROGRAM_CONTENT_TYPE_OTHER_POSITIVE = 3;//其他正片
    int PROGRAM_CONTENT_TYPE_SPOT = 4;//速看
    int PROGRAM_CONTENT_TYPE_AUDIO = 5;//广播
    int PROGRAM_CONTENT_TYPE_MUSIC = 6;//音乐
    int PROGRAM_CONTENT_TYPE_PREMIERE = 7;//首映
    int PROGRAM_CONTENT_TYPE_MV = 8;//MV
    int PROGRAM_CONTENT_TYPE_SPECIAL_EDITION = 9;//特辑
    int PROGRAM_CONTENT_TYPE_SHORT_VIDEO = 10;//微视听

    //点播支持的节目类型
    int PROGRAM_TYPE_MOVIE = 1;//电影
    int PROGRAM_TYPE_TV_PLAY = 2;//电视剧
    int PROGRAM_TYPE_COMIC = 3;//动漫
    int PROGRAM_TYPE_VARIETY = 4;//综艺
    int PROGRAM_TYPE_SPORTS = 5;//体育
    int PROGRAM_TYPE_INFORMATION = 6;//资讯
    int PROGRAM_TYPE_GAME = 7;//游戏
    int PROGRAM_TYPE_LIVE = 8;//直播
    int PROGRAM_TYPE_EDUCATION = 9;//教育
    /**
     * Not contiguous with 1–9, and OTHER is 20, so program types cannot be validated as a range.
     */
    int PROGRAM_TYPE_CHILDREN = 210784;//少儿
    int PROGRAM_TYPE_OTHER = 20;//其他

    //点播节目源
    String PROGRAM_SOURCE_PHILIPS = "10002";//飞利浦
    /**
     * Source ids are strings and are not listed in numeric order; 10006 comes last.
     */
    String PROGRAM_SOURCE_KONKA = "10001";//康佳
    String PROGRAM_SOURCE_HISENSE = "10003";//海信
    String PROGRAM_SOURCE_JIMI = "10004";//极米
    String PROGRAM_SOURCE_YOUKU = "10005";
    String PROGRAM_SOURCE_AIQIYI = "10007";
    String PROGRAM_SOURCE_XIAOMI = "10008";
    String PROGRAM_SOURCE_FEIXUN = "10009";
    String PROGRAM_SOURCE_PHILIPS_21 = "10010";//飞利浦2.1
    String PROGRAM_SOURCE_4K_GARDEN = "10006";//4k花园

    //节目源
    String PROGRAM_SOURCE_PPTV = "pptv";
    String PROGRAM_SOURCE_VST = "VST";

    //点播是否支持试看
    int PROGRAM_NO_TRY_SEE = 1;//不支持试看

    //点播子集类型
    int SUBSET_TYPE_SERIES = 0;//剧集
    int SUBSET_TYPE_COLLECTION = 1;//合集

    //点播支持的播放类型
    int PROGRAM_PLAY_TYPE_VOD = 0;//点播
    /**
     * Separate code set from the program types: PROGRAM_PLAY_TYPE_LIVE is 1 while
     * PROGRAM_TYPE_LIVE is 8.
     */
    int PROGRAM_PLAY_TYPE_LIVE = 1;//直播
    int PROGRAM_PLAY_TYPE_SERIES = 2;//剧集
    int PROGRAM_PLAY_TYPE_COLLECTION = 3;//合集
    String ENTER_EVENT = "1";//事件，1：进入排行榜

    int PROGRAM_IS_TICKET = 1;


    //------------------频道相关------------------

    //频道剧集状态
    int CHANNEL_STATUS_MOVIE = 1;
    int CHANNEL_STATUS_OVA = 2;
    int CHANNEL_STATUS_END = 3;
    int CHANNEL_STATUS_SERIALIZE = 4;
    int CHANNEL_STATUS_NEW_TIMES = 5;

    //------------------节目相关------------------

    //节目收费类型
    int PROGRAM_PAY_TYPE_FREE = 0;//免费
    int PROGRAM_PAY_TYPE_CHARGE = 1;//收费

    //节目VIP类型
    int PROGRAM_VIP_TYPE_FREE = 0;//IPTV免费
    int PROGRAM_VIP_TYPE_CHARGE = 1;//IPTV收费

    //看看币节目类型
    int PROGRAM_NO_TICKET = 0;
    /**
     * With PROGRAM_NO_TICKET (0) and PROGRAM_IS_TICKET (1), these form one ticket-type code set.
     */
    int PROGRAM_TRY_SEE_TIME = 2;
    int PROGRAM_TRY_SEE_NUMBER = 3;
    int VIP_PACKAGE_TYPE_SUPPER_CONTENT = 1;//按全片VIP包
    int VIP_PACKAGE_TYPE_SUPPER_SIMPLE = 2;//按片集VIP包
    int VIP_PACKAGE_TYPE_SUPPER_COUPON = 3;//看看币VIP包
}
