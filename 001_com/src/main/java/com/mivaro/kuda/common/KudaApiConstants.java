package com.mivaro.kuda.common;

/**
 * Relative endpoint paths for the open v1 device API, covering device query and bind, positions,
 * files, remote capture, lock control, family, steps, passwords, clocks and reminders. As
 * interface fields they are implicitly public, static and final, so callers read them as
 * compile-time constants. Each path must be joined to a base URL before use.
 */
public interface KudaApiConstants {
    // 设备查询接口
    String API_DEVICE_QUERY = "/open/v1/device/query";
    // 设备绑定接口
    String API_DEVICE_BIND = "/open/v1/device/bind";
    // 实时位置
    String API_POSITION_REALTIME = "/open/v1/position/realtime";
    // 位置轨迹查询
    String API_POSITIONPATH_QUERY = "/open/v1/positionpath/query";
    // 位置数据查询
    String API_POSITIONDATA_QUERY = "/open/v1/positiondata/query";
    // 文件查看接口
    String API_FILES_QUERY = "/open/v1/files/query";
    // 远程摄像接口
    String API_VIDEO_SET = "/open/v1/video/set";
    // 远程拍照接口
    String API_PHOTO_SET = "/open/v1/photo/set";
    // 远程录音接口
    String API_RECORD_SET = "/open/v1/record/set";
    // 远程监听接口
    String API_AUDITION_SET = "/open/v1/audition/set";
    // 呼叫电话接口
    String API_MOBILE_SET = "/open/v1/mobile/set";
    // 临时上锁接口
    String API_LOCK_SET = "/open/v1/lock/set";
    // 临时开锁接口
    String API_UNLOCK_SET = "/open/v1/unlock/set";
    String API_CLOSESTATUS_UPDATE = "/open/v1/closestatus/update";
    // 设备状态获取接口
    String API_DEVICESTATUS_GET = "/open/v1/devicestatus/get";
    String API_LOCK_UPDATE = "/open/v1/lock/update";
    // 添加家人接口
    String API_FAMILY_ADD = "/open/v1/family/add";
    // 查询锁具时间接口
    String API_LOCKTIME_QUERY = "/open/v1/locktime/query";
    String API_CLOSETIME_QUERY = "/open/v1/closetime/query";
    // 当天计步数据查询
    String API_STEP_QUERYDAY = "/open/v1/step/queryday";
    // 历史计步数据查询
    String API_STEP_QUERY = "/open/v1/step/query";
    // 解锁密码设置接口
    String API_UNLOCKPWD_SET = "open/v1/unclockpwd/set";
    // 闹钟设置
    String API_CLOCK_SET = "/open/v1/clock/set";
    String API_REMINDMSG_SET = "/open/v1/remindmsg/set";
}
