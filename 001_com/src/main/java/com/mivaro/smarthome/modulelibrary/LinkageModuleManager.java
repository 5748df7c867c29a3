/*
 * Gives local modules one static entry that opens the scene management screen through ARouter.
 */
package com.mivaro.smarthome.modulelibrary;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 场景模块对外提供的接口类，本地模块间调用
 */
public class LinkageModuleManager {

    /**
     * 跳转到场景管理页面
     */
    public static void gotoLinkageManagerActivity(Context context){
        // The path must match the route registered on the target activity.
        ARouter.getInstance().build("/linkage/activity/LinkageManageActivity").navigation();
    }
}
