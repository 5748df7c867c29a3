/*
 * Application subclass that runs its superclass's onCreate first and then passes itself to the
 * ApplicationUtils singleton as context before calling initOther, so initOther runs with that
 * context already set. onLowMemory only adds a debug log after the superclass handler.
 */
package com.mivaro.smarthome.app;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

public class SuningBaseApplication extends SmartPregnancyApplication {

    public static final String TAG = "SmartHomeApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationUtils.getInstance().setContext(this);
        ApplicationUtils.getInstance().initOther();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogX.d("ProxyActivity", "ProxyActivity--onLowMemory--appp");
    }
}
