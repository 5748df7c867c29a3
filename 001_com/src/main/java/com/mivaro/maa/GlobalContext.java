package com.mivaro.maa;

import android.content.Context;

/** The MAA statistics SDK's process-wide values: app key, SDK version, device token and the app context. */
public class GlobalContext {
    public static String MAAKey = "";
    public static String ctsdkVersion = "";
    public static String ctDeviceToken = "";
    private static Context context;

    public static void setContext(Context c) { context = c == null ? null : c.getApplicationContext(); }

    /** The context set at start, else the running application. */
    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return context;
    }
}
