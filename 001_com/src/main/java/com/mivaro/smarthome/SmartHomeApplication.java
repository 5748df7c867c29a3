package com.mivaro.smarthome;

import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.wjacamera.util.WjaSDKManager;

public class SmartHomeApplication extends SuningBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SmartHomeApplicationUtils.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //用户退出SDK消注销
        WjaSDKManager.getInstance().unInitSDK();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideApp.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, clearMemory() runs before trimMemory(level); every other level goes only to
        // trimMemory(level).
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            GlideApp.get(this).clearMemory();
        }
        // 内存管理 管理缓存
        GlideApp.get(this).trimMemory(level);
    }
}
