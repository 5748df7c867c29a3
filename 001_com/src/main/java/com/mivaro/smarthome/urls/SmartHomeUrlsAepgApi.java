/*
 * Holds the endpoints for program lists by topic, rank and category, program detail, episode list,
 * play path and view-count reporting. All seven stay null until setSdkUrl joins each fixed path
 * onto the aepg base URL from SmartHomeConfig. Callers must fill the configuration and call
 * setSdkUrl before reading any field.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

public class SmartHomeUrlsAepgApi{

    /**
     * 根据专题id获取节目列表
     */
    public static String qstProgramListByTopic ;
    /**
     * 根据榜单id获取节目列表
     */
    public static String qstProgramListByRank ;
    /**  节目列表
     *  节目列表接口  */
    public static String qstProgramListByCategory ;
    /**
     * 根据节目id获取节目详情
     */
    public static String qstProgramDetail ;

    /**
     * 电视剧选集
     */
    public static String qstProgramDetailList ;

    /**
     * 获取播放串
     */
    public static String qstProgramPlayPath ;

    /**
     * 播放次数回传
     */
    public static String qstPlayNumReport ;


    /**
     * Each path ends in "?", so callers add key=value query pairs directly, as in
     * "program/detail?" followed by the parameters. Calling it again rebuilds all seven fields
     * from the current base.
     */
    public static void setSdkUrl() {
        qstProgramListByTopic = SmartHomeConfig.getInstance().mOttAepgUrl+"topic/list_program_by_topic?";
        qstProgramListByRank = SmartHomeConfig.getInstance().mOttAepgUrl+"rankingList/list?";
        qstProgramListByCategory = SmartHomeConfig.getInstance().mOttAepgUrl+"program/list?";
        qstProgramDetail = SmartHomeConfig.getInstance().mOttAepgUrl+"program/detail?";
        qstProgramDetailList = SmartHomeConfig.getInstance().mOttAepgUrl+"program/pageSeriesList?";
        qstProgramPlayPath = SmartHomeConfig.getInstance().mOttAepgUrl+"play/getPath?";
        qstPlayNumReport = SmartHomeConfig.getInstance().mOttAepgUrl+"viewCount/report?";
    }
}
