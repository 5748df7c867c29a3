/*
 * Integer push-type codes that tell what a smart-home push message is about, split into small
 * device and camera or lock codes, topic-style notices in the 1000 range, and a general command
 * code.
 */
package com.mivaro.smarthome.shpushbusinessmodule.config;

/**
 * 功能描述：智能家居推送业务相关常量
 */
public class ShPushBusinessConstants {

    /**
     * Device events take 1 to 4; 5, 7, 8 and 11 are not defined in this class.
     */
    public static final int NEW_PUSH_TYPE_DEVICE_STATE = 1;  // 设备状态推送
    public static final int NEW_PUSH_TYPE_TIMER = 2;   // 定时
    public static final int NEW_PUSH_TYPE_BIND = 3;    // 绑定
    public static final int NEW_PUSH_TYPE_UNBIND = 4;  // 解绑

    public static final int PUSH_TYPE_IS_CONNECTED = 6;   // 连接

    public static final int NEW_PUSH_TYPE_WATCH_HOME = 9;  // 看家
    public static final int NEW_PUSH_TYPE_LOOK_LOCK_DOORBELL = 10;  // 门铃

    public static final int NEW_PUSH_TYPE_BIU_CAMERA_HAD_BIND = 20;  // 看下其他摄像头时，该摄像头已绑定，弹框提示联系标记用户

    /**
     * 9999 lies outside every other range, so it cannot collide with the 1000-range topic codes.
     */
    public static final int NEW_PUSH_TYPE_COMMON = 9999;  // 设备收到通用指令消息推送

    public static final int NEW_PUSH_TYPE_FAULT_STATE = 1001;    // 故障告警消息推送
    public static final int NEW_PUSH_TYPE_TOPIC_NOTICE = 1002;  // 专题消息推送
    public static final int NEW_PUSH_TYPE_HELPING_CUSTOMER = 1003; // 拉起帮客    专题
    public static final int NEW_PUSH_TYPE_QUESTION_CALLBACK = 1004; // 用户体验 - 专题

    /**
     * Codes 12 to 16 continue the small range after the door-bell code 10.
     */
    public static final int NEW_PUSH_TYPE_OTA_UPDATE_RESULT = 12; // OTA升级结果提醒
    public static final int NEW_PUSH_TYPE_LOOK_LOCK_HASJION = 13; // 观察模式-加入
    public static final int NEW_PUSH_TYPE_LOOK_LOCK_OPENDOOR = 14; // 观察模式-开门

    public static final int NEW_PUSH_TYPE_COMMON_REFRESH = 15; // 刷新覆盖安装的老app数据

    public static final int NEW_PUSH_TYPE_USER_LEVEL = 16;    // 用户级别变更推送
}
