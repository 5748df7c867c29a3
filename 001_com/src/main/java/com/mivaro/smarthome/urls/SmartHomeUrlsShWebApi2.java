package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * sh-web-api2的地址
 */

public class SmartHomeUrlsShWebApi2 {

    // 新增计量人员
    public static String bluetoothAddMeaSureUser;
    // 删除计量人员
    public static String bluetoothDeleteMeaSureUser;
    // 编辑计量人员
    public static String bluetoothEditMeaSureUser;
    // 查询用户头像
    public static String userQueryUserHeadPic;
    // 主题咨询详情
    public static String shareTopicDetail;
    // 单个产品分享主题
    public static String shareShareTopicDetail;

    /**
     * sh-web-api2的地址
     */
    public static void setSdkUrl() {

        // 新增计量人员
        bluetoothAddMeaSureUser = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/addMeaSureUser";
        // 删除计量人员
        bluetoothDeleteMeaSureUser = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/deleteMeaSureUser";
        // 编辑计量人员
        bluetoothEditMeaSureUser = SmartHomeConfig.getInstance().httpBaseV2 + "bluetooth/editMeaSureUser";
        // 查询用户头像
        userQueryUserHeadPic = SmartHomeConfig.getInstance().httpBaseV2 + "user/queryUserHeadPic";
        // 主题咨询详情
        shareTopicDetail = SmartHomeConfig.getInstance().httpBaseV2 + "share/topicDetail";
        // 单个产品分享主题
        shareShareTopicDetail = SmartHomeConfig.getInstance().httpBaseV2 + "share/shareTopicDetail";
    }

}
