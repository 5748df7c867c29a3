package com.mivaro.smarthome.start;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test: the home device page gets a list manager of its own (below); the app runs as after its launcher (which marks it normal, so a screen opened directly does not
 * restart the app), and the app's two fast-click guards forget the last tap, kept in static fields, so that a tap
 * made by the test before (within their half second) does not swallow this test's first tap. The screens of the tests
 * before hear nothing more, as a phone's closed screens: the default event bus is a new one (theirs stay registered on
 * the old), and the requests they left in the app's HTTP queue are cancelled (their answers would land in this test).
 */
public class RunningAppState implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The screens of the test before are never destroyed, and the home device page's list manager (a singleton
        // that only its page's onDestroy lets go) would hand this page the old page's adapter and data lists: the
        // old list, still laid out, then sees its rows change under it and makes a second holder for its shared
        // header or footer row ("Scrapped or attached views may not be recycled"). This page gets its own manager,
        // as after the old page's destruction; the old page keeps its lists untouched.
        try {
            java.lang.reflect.Field manager = Class.forName("com.mivaro.base.hometabmodule.utils.HomeRvManager").getDeclaredField("mInstance");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field queue = com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.class.getDeclaredField("queue");
            queue.setAccessible(true);
            if (queue.get(com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance()) != null) {
                ((com.android.volley.RequestQueue) queue.get(com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance())).cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
