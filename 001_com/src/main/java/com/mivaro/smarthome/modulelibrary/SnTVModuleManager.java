/*
 * Routes to the SnTV module's screens by ARouter path, passing device details as extras under
 * shared key constants. Methods that take a ParamsModel copy its fields, and some of them also
 * copy the monitor flag. The single-argument methods send only the device id under DEVICEID_KEY.
 * Each receiving screen must read the same key strings that are used here.
 */
package com.mivaro.smarthome.modulelibrary;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * SnTVModuleManager主 入口类
 *
 */
public class SnTVModuleManager {
    /**
     * SnTV 主页面
     */
    public static final String gotoSnTVMainActivity = "/sntvmodule/activity/SnTVMainActivity";


    /**
     * SnTV 添加设备完成页面
     */
    public static final String gotoSnTVAddSuccessActivity = "/sntvmodule/activity/adddevice/SnTVAddDeviceFinishActivity";

    /**
     * Shared by every launch method in this class. Its value must match the name the target screen
     * reads.
     */
    public static final String DEVICEID_KEY = "deviceId";

    public static final String DEVICENAME_KEY = "deviceName";

    /**
     * Key for the pid field of ParamsModel.
     */
    public static final String PID_KEY = "pid";

    /**
     * Int extra. The main and remote-control launches send it, but the add-success launch does
     * not.
     */
    public static final String SUPPORT_MONITOR_KEY = "supportMonitor";

    /**
     * 打开SnTV Main Activity
     *
     * @param paramsModel 参数对象
     */
    public static void gotoSnTVMainActivity(ParamsModel paramsModel) {
        // paramsModel must be non-null. Fields left at their defaults go out as "", and
        // supportMonitor goes out as 0.
        ARouter.getInstance().build(gotoSnTVMainActivity)
                .withString(DEVICEID_KEY, paramsModel.deviceId)
                .withString(DEVICENAME_KEY, paramsModel.deviceName)
                .withString(PID_KEY, paramsModel.pid)
                .withInt(SUPPORT_MONITOR_KEY, paramsModel.supportMonitor)
                .navigation();
    }



    /**
     * 打开SnTV AddSuccess Activity
     *
     * @param paramsModel 参数对象
     */
    public static void gotoSnTVAddSuccessActivity(ParamsModel paramsModel) {
        // Sends id, name and pid but not supportMonitor, so the add-success screen gets no monitor
        // extra.
        ARouter.getInstance().build(gotoSnTVAddSuccessActivity)
                .withString(DEVICEID_KEY, paramsModel.deviceId)
                .withString(DEVICENAME_KEY, paramsModel.deviceName)
                .withString(PID_KEY, paramsModel.pid)
                .navigation();
    }


    /**
     * SnTV 遥控页面
     */
    private static final String gotoRemoteControlActivity = "/sntvmodule/remotecontrol/gotoRemoteControlActivity";

    /**
     * 打开遥控器Activity
     *
     * @param paramsModel 参数对象
     */
    public static void gotoRemoteControl(ParamsModel paramsModel) {
        ARouter.getInstance().build(gotoRemoteControlActivity)
                .withString(DEVICEID_KEY, paramsModel.deviceId)
                .withString(DEVICENAME_KEY, paramsModel.deviceName)
                .withString(PID_KEY, paramsModel.pid)
                .withInt(SUPPORT_MONITOR_KEY, paramsModel.supportMonitor)
                .navigation();
    }


    /**
     * 打开SnTV设置页面
     */
    private static final String gotoSnTVSettingActivity = "/sntvmodule/view/activity/gotoSnTVSettingActivity";

    /**
     * Only the device id is put in the extras. No name, pid or monitor key is present.
     */
    public static void gotoSnTVSettingActivity(String deviceId) {
        ARouter.getInstance().build(gotoSnTVSettingActivity).withString(DEVICEID_KEY,deviceId).navigation();
    }
    /**
     * 打开SnTV家庭结构列表页面
     */
    private static final String gotoFamilyLine = "/sntvmodule/view/activity/familyline/FamilyLineMainActivityV2";

    /**
     * Same single-extra pattern as the settings launch: the device id goes under DEVICEID_KEY and
     * nothing else is sent.
     */
    public static void gotoFamilyLine(String deviceId) {
        ARouter.getInstance().build(gotoFamilyLine).withString(DEVICEID_KEY,deviceId).navigation();
    }

    /**
     * 打开SnTV视频自选页面
     */
    private static final String gotoSnTVVideoMainActivity = "/sntvmodule/view/activity/watchhome/SnTVVideoMainActivity.java";

    public static void gotoSnTVVideoMainActivity(String deviceId) {
        ARouter.getInstance().build(gotoSnTVVideoMainActivity).withString(DEVICEID_KEY,deviceId).navigation();
    }

    /**
     * 打开SnTV收藏夹列表页面
     */
    private static final String gotoSnTVAddressMainActivity= "/sntvmodule/view/activity/watchhome/SnTVAddressMainActivity.java";

    public static void gotoSnTVAddressMainActivity(String deviceId) {
        ARouter.getInstance().build(gotoSnTVAddressMainActivity).withString(DEVICEID_KEY,deviceId).navigation();
    }



    /**
     * Plain holder. With the no-argument constructor, the strings stay "" and supportMonitor stays
     * 0 unless the caller sets them.
     */
    public static class ParamsModel {
        // 设备id
        public String deviceId = "";
        // 设备名称
        public String deviceName = "";

        public String pid = "";

        public int supportMonitor;

        public ParamsModel(){

        }

        /**
         * Argument order is pid first, then deviceId. deviceName stays "" and supportMonitor stays
         * 0.
         */
        public ParamsModel(String pid,String deviceId){
            this.deviceId = deviceId;
            this.pid = pid;
        }
    }
}
