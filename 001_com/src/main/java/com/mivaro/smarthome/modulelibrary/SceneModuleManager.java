/*
 * Opens the two linkage screens of the scene module through ARouter route paths. The timing screen
 * is started with navigation(activity, requestCode), so its result returns to that activity's
 * onActivityResult under the same request code.
 */
package com.mivaro.smarthome.modulelibrary;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 场景模块管理类
 *
 */
public class SceneModuleManager {
    private static final String LINKAGE_DEVICES_ACTION_ACTIVITY = "/moduleLinkage/linkageDevicesActionActivity";

    /**
     * Extra key for the timer JSON string. The receiving screen must read this same key.
     */
    private static final String TIMER_KEY = "timer";

    //---------------联动设备动作页-------------------------------------------
    public static void gotoLinkageDevicesActionActivity() {

        // Takes no arguments and attaches no extras.
        ARouter.getInstance().build(LINKAGE_DEVICES_ACTION_ACTIVITY).navigation();
    }

     //---------------定时页-------------------------------------------
    // 传入定时器json串，结果通过requestCode返回
    public static void gotoLinkageTimingActivity(Activity activity, String timerJson, int requestCode) {
        ARouter.getInstance().build(LINKAGE_TIMING_ACTIVITY).withString(TIMER_KEY, timerJson).navigation(activity, requestCode);
    }

    /**
     * Declared below its only user. It is a static constant, so the order of declaration has no
     * effect.
     */
    private static final String LINKAGE_TIMING_ACTIVITY = "/scene/activity/LinkageTimingActivity";
}
