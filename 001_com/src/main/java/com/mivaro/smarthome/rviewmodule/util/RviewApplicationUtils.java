package com.mivaro.smarthome.rviewmodule.util;

import android.app.Application;
import android.content.Context;

/** The Rview camera module's application state: the app context it was started with. */
public class RviewApplicationUtils {

    private static final RviewApplicationUtils INSTANCE = new RviewApplicationUtils();

    public Context mContext;

    public static RviewApplicationUtils getInstance() {
        return INSTANCE;
    }

    private RviewApplicationUtils() {
    }

    /** Called once when the app starts (HomeTabLoginUtils.initApp). */
    public void init(Application application) {
        mContext = application.getApplicationContext();
    }
}
