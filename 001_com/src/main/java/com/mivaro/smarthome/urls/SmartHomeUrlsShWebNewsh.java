package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * sh-web-newSh的地址
 */

public class SmartHomeUrlsShWebNewsh {

    // 批量添加设备与人的关系
    public static String commonBluetoothBatchAddDefaultOwner;
    // 从设备删除一条状态记录
    public static String commonBluetoothDelStatusRecord;
    // 从设备删除所有的状态记录
    public static String commonBluetoothDelAllStatusRecord;
    // 删除用户设置的目标值
    public static String commonBluetoothDelUserFitnessTarget;
    // 获取配置信息
    public static String configGetConfigValue;
    // 修改或新增设备与人的关系
    public static String commonBluetoothEditDefaultOwner;
    // 查询春雨签名文件
    public static String commonBluetoothQueryChunYuSign;
    // 查询健康数据列表
    public static String commonBluetoothQueryHealthList;
    // 查询状态历史
    public static String commonBluetoothQueryStatusHistory;
    // 查询用户目标值
    public static String commonBluetoothQueryUserFitnessTargetList;
    // 查询用户最新数据
    public static String commonBluetoothQueryUserLatestData;
    // 一周报告
    public static String commonBluetoothQueryWeekSummary;
    // 手机注册
    public static String registerPhoneRegister;
    // 上报状态
    public static String commonBluetoothReportStatus;
    // 保存或更新目标值
    public static String commonBluetoothSaveUserFitnessTarget;
    // 分享内容
    public static String shareShareContent;
    // 获取验证码信息
    public static String registerGetVerifyNew;
    // 生成验证码图片
    public static String registerGenerateImageCode;

    /**
     * sh-web-newSh的地址
     */
    public static void setSdkUrl() {

        // 批量添加设备与人的关系
        commonBluetoothBatchAddDefaultOwner = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/batchAddDefaultOwner";
        // 从设备删除一条状态记录
        commonBluetoothDelStatusRecord = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/delStatusRecord";
        // 从设备删除所有的状态记录
        commonBluetoothDelAllStatusRecord = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/delStatusRecordByMc";
        // 删除用户设置的目标值
        commonBluetoothDelUserFitnessTarget = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/delUserFitnessTarget";
        // 获取配置信息
        configGetConfigValue = SmartHomeConfig.getInstance().httpBaseNewSh + "config/getConfigValue";
        // 修改或新增设备与人的关系
        commonBluetoothEditDefaultOwner = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/editDefaultOwner";
        // 查询春雨签名文件
        commonBluetoothQueryChunYuSign = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryChunYuSign";
        // 查询健康数据列表
        commonBluetoothQueryHealthList = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryHealthList";
        // 查询状态历史
        commonBluetoothQueryStatusHistory = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryStatusHistory";
        // 查询用户目标值
        commonBluetoothQueryUserFitnessTargetList = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryUserFitnessTargetList";
        // 查询用户最新数据
        commonBluetoothQueryUserLatestData = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryUserLatestData";
        // 一周报告
        commonBluetoothQueryWeekSummary = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/queryWeekSummary";
        // 手机注册
        registerPhoneRegister = SmartHomeConfig.getInstance().httpBaseNewSh + "register/phoneRegister.do";
        // 上报状态接口
        commonBluetoothReportStatus = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/reportStatus";
        // 保存或更新目标值接口
        commonBluetoothSaveUserFitnessTarget = SmartHomeConfig.getInstance().httpBaseNewSh + "commonBluetooth/saveUserFitnessTarget";
        // 分享内容
        shareShareContent = SmartHomeConfig.getInstance().httpBaseNewSh + "share/shareContent";
        // 获取验证码
        registerGetVerifyNew = SmartHomeConfig.getInstance().httpBaseNewSh + "register/getVerifyNew.do";
        // 生成校验图片
        registerGenerateImageCode = SmartHomeConfig.getInstance().httpBaseNewSh + "register/generateImageCode.do";
    }

}
