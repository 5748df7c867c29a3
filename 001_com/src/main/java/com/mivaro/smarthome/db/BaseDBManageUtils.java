package com.mivaro.smarthome.db;

import android.content.Context;

/** Opens the app's message and device database once and hands out its session. */
public class BaseDBManageUtils {
    private static final String DB_NAME = "smarthome.db";
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
