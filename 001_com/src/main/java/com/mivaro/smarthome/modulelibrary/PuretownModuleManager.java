/*
 * Opens the Puretown add screen through ARouter, sending modelId and bind under two key constants
 * whose text matches the keys ModuleManager uses for adding devices.
 */
package com.mivaro.smarthome.modulelibrary;

import com.alibaba.android.arouter.launcher.ARouter;

public class PuretownModuleManager {
    //modelId
    public static final String PURETOWN_MODEL_ID = "modelId";
    //bind
    public static final String PURETOWN_BIND = "bind";

    public static void gotoAddPuretownActivity(String modelId, String bind) {
        ARouter.getInstance().build("/puretownlock/AddPuretownActivity").withString(PURETOWN_MODEL_ID, modelId).withString(PURETOWN_BIND, bind).navigation();
    }

}
