package com.mivaro.smarthome.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test: the app runs as after its launcher (which marks it normal, so a screen opened directly does not
 * restart the app), and the app's two fast-click guards forget the last tap, kept in static fields, so that a tap
 * made by the test before (within their half second) does not swallow this test's first tap.
 */
public class RunningAppState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        for (String guard : new String[] {"com.mivaro.base.login.utils.ClickUtils", "com.mivaro.smarthome.utils.CommonUtils"}) {
            try {
                java.lang.reflect.Field last = Class.forName(guard).getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(null, 0L);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
