/*
 * Keeps the V4 open-SDK endpoint URLs as public static strings, each built by appending a path to
 * the config singleton's mOpenSdkBaseUrlV4. The field initializers compute them once, when the
 * class is first initialized, from whatever base the config holds at that moment. setSdkUrl stores
 * a new base in that shared config and then rebuilds every field from it, so callers should read
 * these fields after it has run. Several fields resolve to the same path: getToken and
 * mOpenSdkGetToken; isShow4Bind and PURETOWN_IS_SHOW_FOR_BIND; setHistoryData and
 * PURETOWN_DATA_REPORT; and getHistoryData, queryHistoryData and PURETOWN_DATA_GET.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * V4接口地址
 */

public class SmartHomeUrlsV4 {

    // 主设备绑定子设备url
    public static String subDeviceBind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subdeviceBind";
    // 根据mc获取所有下属子设备，包括mc3.0
    public static String subAll = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subAll";
    // 设备绑定
    public static String bind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "bind";
    // 更新设备信息
    public static String rview_updateDeviceInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "updateDeviceInfo";
    // 获取分组地址
    public static String queryGroupInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryGroupInfo";
    // 转移设备
    public static String moveMc = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "moveMc";
    // 设备是否需要展示
    public static String isShow4Bind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "isShow4Bind";
    // 获取地图地址
    public static String getMapAddress = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getMapAddress";
    // 获取Token
    public static String getToken = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getToken";
    //获取历史数据
    public static String getHistoryData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";
    //上报分享信息
    public static String share = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "share";
    //查询设备信息
    public static String linkageQueryDeviceInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4
            + "linkage/queryDeviceInfo";
    //查询可执行动作
    public static String linkageQuerySpecifyCmd = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4
            + "linkage/querySpecifyCmd";
    //查询联动
    public static String linkageQueryConfigList = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4
            + "linkage/queryConfigList";
    //添加/修改联动
    public static String linkageSaveConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/saveConfig";
    //修改联动
    public static String linkageUpdateConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/updateConfig";
    //联动开关
    public static String linkageToggleConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/toggleConfig";
    //删除联动
    public static String linkageDeleteConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/deleteConfig";
    // 查询定时地址
    public static String queryTimerConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryTimer";
    // 定时设置接口地址
    public static String setTimerConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setTimer";
    // 清除定时接口地址
    public static String clearTimer = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "clearTimer";
    // 设备移动分组
    public static String moveDevice = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "moveDevice";
    // 创建分组
    public static String createGroup = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "createGroup";
    // 获取所有设备类型
    public static String allDeviceInstructions = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getAllDeviceTypes";
    // 获取Token
    public static String mOpenSdkGetToken = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getToken";
    //二维码图片地址
    public static String generateBindingQRCode = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getBindQrCode";
    //查询绑定设备用
    public static String findMcList = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "findMcList";
    //升级设置免绑用途
    public static String bind4Upgrade = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "bind4Upgrade";
    //删除上报数据
    public static String delReportData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "delReportData";
    //查询历史数据
    public static String queryHistoryData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";
    //上报历史数据
    public static String setHistoryData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setHistoryData";
    // 网关有效期 接口
    public static String mOpenSdkPullUrl = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "pull";
    // 网关有效期 接口
    public static String mQueryValidateDateUrl = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryValidDate";
    // puretown门锁查询开机密钥
    public static String PURETOWN_QUERY_MASTERKEY = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4
            + "getDeviceCustomConfig";
    // puretown门锁数据上报
    public static String PURETOWN_DATA_REPORT = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setHistoryData";
    // puretown门锁数据获取
    public static String PURETOWN_DATA_GET = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";
    //puretown门锁升级 ota包检测升级
    public static String PURETOWN_LOCK_UPDATE = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getDevOtaVer";
    //是否在绑定流程中展示
    public static String PURETOWN_IS_SHOW_FOR_BIND = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "isShow4Bind";
    // 获取设备推送配置
    public static String GET_DEVICE_PUSH_CONFIG = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4
            + "getDevicePushConfig";
    //查询智能电视局域网信息
    public static String QUERY_TV_LOCAL_IP = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryTVLocalIp";
    //发送智能电视遥控命令
    public static String SEND_REMOTE_CONTROL_CMD = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "oper";
    //查询第三方平台信息
    public static String QUERY_THIRD_PLAT_LIST = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getOauthList";
    //解绑第三方平台
    public static String UNBIND_THIRD_PLAT_AUTH = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "unbindOauth";
    //查询第三方平台设备列表
    public static String QUERY_THIRD_PLAT_DEVICE_LIST = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4
            + "getThirdDeviceList";
    //设置第三方平台设备
    public static String SET_THIRD_PLAT_DEVICE_LIST = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4
            + "setThirdDeviceList";
    //wja短信接口
    public  static  String WJACAMERA_SENDMSG = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "sendMessage";
    //wja用户校验接口
    public  static   String WJACAMERA_SENDMSG_BIND = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "wjaCheckUser";

    /**
     * This field is declared last, and static initializers run in source order. Each initializer
     * reads the config field directly and none reads another field, so the order has no effect on
     * the values. If the config base is still null when the class is initialized, concatenation
     * yields strings such as "nullqueryConfig" until setSdkUrl runs.
     */
    public static String queryConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryConfig";

    /**
     * setSdkUrl
     */
    public static void setSdkUrl(String openSdkBaseUrlV4) {

        // This write must come before the rebuild below, because every following line reads the
        // config's field, not the parameter; moving it later would rebuild the URLs on the old
        // base. It also changes the base for any other code that reads mOpenSdkBaseUrlV4 from the
        // config. Paths are joined by plain concatenation, so the base must end with its
        // separator: with "b/" the bind URL becomes "b/bind", and with "b" it becomes "bbind".
        SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 = openSdkBaseUrlV4;

        // 主设备绑定子设备url
        subDeviceBind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subdeviceBind";

        // 根据mc获取所有下属子设备，包括mc3.0
        subAll = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "subAll";

        // 设备绑定
        bind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "bind";

        // 更新设备信息
        rview_updateDeviceInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "updateDeviceInfo";

        // 获取分组地址
        queryGroupInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryGroupInfo";

        // 转移设备
        moveMc = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "moveMc";

        // 设备是否需要展示
        isShow4Bind = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "isShow4Bind";

        // 获取地图地址
        getMapAddress = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getMapAddress";

        // 获取Token
        getToken = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getToken";

        // 获取历史数据
        getHistoryData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";

        // 上报分享信息
        share = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "share";

        // 查询设备信息
        linkageQueryDeviceInfo = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/queryDeviceInfo";
        // 查询可执行动作
        linkageQuerySpecifyCmd = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/querySpecifyCmd";

        // 查询手动和自动联动
        linkageQueryConfigList = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/queryConfigList";

        // 添加修改联动
        linkageSaveConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/saveConfig";

        // 修改联动
        linkageUpdateConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/updateConfig";

        // 联动开关
        linkageToggleConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/toggleConfig";

        // 删除联动
        linkageDeleteConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "linkage/deleteConfig";

        // 查询定时地址
        queryTimerConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryTimer";

        // 设置定时
        setTimerConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setTimer";

        // 清除定时
        clearTimer = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "clearTimer";

        // 设备移动分组
        moveDevice = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "moveDevice";

        // 创建分组
        createGroup = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "createGroup";

        // 获取token所用Url
        mOpenSdkGetToken = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getToken";

        // 二维码图片地址
        generateBindingQRCode = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getBindQrCode";

        // 绑定列表查询
        findMcList = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "findMcList";

        // 升级设备免绑用
        bind4Upgrade = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "bind4Upgrade";

        // 删除上报数据
        delReportData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "delReportData";

        // 查询历史数据
        queryHistoryData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";

        // 上报历史数据
        setHistoryData = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setHistoryData";

        // 网关有效期 接口
        mOpenSdkPullUrl = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "pull";

        // 网关有效期 接口
        mQueryValidateDateUrl = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryValidDate";

        //获取开机密码
        PURETOWN_QUERY_MASTERKEY = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getDeviceCustomConfig";

        //上报数据
        PURETOWN_DATA_REPORT = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setHistoryData";

        //获取数据
        PURETOWN_DATA_GET = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getHistoryData";

        //获取的要升级的门锁OTA包
        PURETOWN_LOCK_UPDATE = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getDevOtaVer";

        // 获取设备推送配置
        GET_DEVICE_PUSH_CONFIG = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getDevicePushConfig";

        //查询智能电视局域网信息
        QUERY_TV_LOCAL_IP = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryTVLocalIp";

        // 发送智能电视遥控命令
        SEND_REMOTE_CONTROL_CMD = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "oper";

        // 查询第三方平台信息
        QUERY_THIRD_PLAT_LIST = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getOauthList";

        // 解绑第三方平台
        UNBIND_THIRD_PLAT_AUTH = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "unbindOauth";

        //wja短信接口
        WJACAMERA_SENDMSG = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "sendMessage";
        // Only the fields assigned in this method follow the base passed in.
        // allDeviceInstructions, PURETOWN_IS_SHOW_FOR_BIND, QUERY_THIRD_PLAT_DEVICE_LIST and
        // SET_THIRD_PLAT_DEVICE_LIST are reassigned below as well, so they follow the new base.
        // These are plain static fields with no synchronization. A thread reading them while
        // this method runs may see some URLs built on the new base and others still on the old
        // one, so call it before requests are issued.
        WJACAMERA_SENDMSG_BIND = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "wjaCheckUser";
        // 获取所有设备类型
        allDeviceInstructions = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getAllDeviceTypes";
        //是否在绑定流程中展示
        PURETOWN_IS_SHOW_FOR_BIND = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "isShow4Bind";
        //查询第三方平台设备列表
        QUERY_THIRD_PLAT_DEVICE_LIST = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "getThirdDeviceList";
        //设置第三方平台设备
        SET_THIRD_PLAT_DEVICE_LIST = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "setThirdDeviceList";
        //设备上报数据用
        queryConfig = SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "queryConfig";

    }
}
