/*
 * Opens the database on first request and keeps one session for the process. Being synchronized,
 * concurrent first callers share it. It holds only the application context, never an activity.
 */
package com.mivaro.smarthome.commonlib.db;

import android.content.Context;

/** Opens the common database once and hands out its session. */
public class BaseDBManageUtils {
    private static final String DB_NAME = "smarthome_commonlib.db";
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
