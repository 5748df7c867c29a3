/*
 * Holds the request addresses of the itsfs-web service as public static strings. They stay null
 * until setSdkUrl fills each one by appending a fixed path to itsfsHost from the SmartHomeConfig
 * singleton. The strings are snapshots, so a later change to itsfsHost is not seen until setSdkUrl
 * runs again. It must therefore be called after the host is set and before any field is read.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * ITSFS_WEB_API服务相关接口url
 */
public class SmarthomeUrlsItsfsWebApi {
    /**
     * 查询配方列表
     */
    public static String QUERY_RECIPE_LIST;
    /**
     * 查询配方详情
     */
    public static String QUERY_RECIPE_DETAIL;
    /**
     * 查询外部地址解析点列表
     */
    public static String ADDRESS_POI_OUT;
    /**
     * 查询平台地址解析点列表
     */
    public static String GET_ADDRESS_POI_INNER;
    /**
     * 新增用户收货地址
     */
    public static String ADD_ADDRESS;
    /**
     * 编辑用户地址
     */
    public static String EDIT_ADDRESS;
    /**
     * 查询用户地址
     */
    public static String QUERY_ADDRESS;
    /**
     * 设置当前地址
     */
    public static String SET_CURRENT_ADDRESS;
    /**
     * 查询用户购买配置信息
     */
    public static String QUERY_BUY_CONFIG_INFO;
    /**
     * 修改是否受限制
     */
    public static String MODIFY_LIMIT_SWITCH;
    /**
     * 创建签约
     */
    public static String SIGN_CONTRACT;
    /**
     * 取消签约
     */
    public static String CANCEL_CONTRACT;
    /**
     * 查询签约状态
     */
    public static String QUERY_SIGN_CONTRACT_STATUS;

    /**
     * Each field is the host plus a path with no leading slash, so itsfsHost must end with a
     * slash; for example, a host value X/ gives X/itsfs-web/recipe/recipeList.do. Calling it again
     * simply overwrites every field with a fresh value.
     */
    public static void setSdkUrl() {
        QUERY_RECIPE_LIST = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/recipe/recipeList.do";
        QUERY_RECIPE_DETAIL = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/recipe/recipeDetail.do";
        ADDRESS_POI_OUT = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/poi/out.do";
        GET_ADDRESS_POI_INNER = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/poi/sys.do";
        ADD_ADDRESS = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/address/member/create.do";
        EDIT_ADDRESS = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/address/member/modify.do";
        QUERY_ADDRESS = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/address/member.do";
        SET_CURRENT_ADDRESS = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/address/local.do";
        // The two config paths carry no .do suffix, unlike the rest, and are used exactly as
        // written.
        QUERY_BUY_CONFIG_INFO = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/config/queryBuyConfigInfo";
        MODIFY_LIMIT_SWITCH = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/config/modifyLimitSwitch";
        SIGN_CONTRACT = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/pay/contract/signContract.do";
        CANCEL_CONTRACT = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/pay/contract/cancelContract.do";
        QUERY_SIGN_CONTRACT_STATUS = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/pay/contract/query.do";
    }
}
