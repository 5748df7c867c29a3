/*
 * Stores and reads the last circle sync timestamp for each user in the "circle" SharedPreferences
 * file. Both methods build the same key by appending DBConstants.userId to CIRCLE_SYNC_TIME, using
 * "-1" when no user id is set, so a saved value is read back only under that same id. Reading
 * never returns a blank string: a missing entry falls back to a time one second before now.
 */
package com.mivaro.smarthome.db.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.mivaro.smarthome.commonlib.DBConstants;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * Desc: circle页面同步时间逻辑
 */

public class CircleTimeUtils {

    private static final String TAG = "CircleTimeUtils";


    public static final String CIRCLE = "circle";

    public static final String LOGIN_circle_TIME = "login_circle_time";
    public static final String CIRCLE_SYNC_TIME = "circle_sync_time";

    /**
     * 获取当前用户上一次circle同步的时间，没有记录时返回当前时间减一秒
     */
    public static String getCircleSyncTime(Context context) {
        String syncTime = "";
        String uid = DBConstants.userId;
        // For example, userId "42" gives the key "circle_sync_time42", and an empty id gives
        // "circle_sync_time-1".
        String key = CIRCLE_SYNC_TIME + (TextUtils.isEmpty(uid) ? "-1" : uid);
        LogX.d(TAG, "getcircleSyncTime:key=" + key);
        SharedPreferences preferences = context.getSharedPreferences(CIRCLE,
                0);
        try {
            //捕捉值缺省导致出错
            syncTime = preferences.getString(key, "");
        } catch (Exception e) {

        }
        LogX.d(TAG, "getcircleSyncTime:syncTime=" + syncTime);
        LogX.d(TAG, "getcircleSyncTime:syncTime2=" + syncTime);
        if (StringUtil.isBlank(syncTime)) {
            // Subtracting 1000 ms puts the fallback a full second in the past, formatted to second
            // precision.
            syncTime = DateUtil.format(System.currentTimeMillis() - 1000L,
                    "yyyy-MM-dd HH:mm:ss");
        }
        LogX.d(TAG, "getcircleSyncTime:syncTime3=" + syncTime);
        return syncTime;
    }


    /**
     * 保存当前用户上一次circle同步的时间
     */
    public static void saveCircleSyncTime(Context context, String time) {
        LogX.d(ConsoleMessage.MessageLevel.LOG, "savecircleSyncTime:time=" + time);
        // Blank or null times are ignored, so a stored value is never overwritten with an empty
        // one.
        if (StringUtil.isBlank(time)) {
            return;
        }
        String uid = DBConstants.userId;
        String key = CIRCLE_SYNC_TIME + (TextUtils.isEmpty(uid) ? "-1" : uid);
        LogX.d(ConsoleMessage.MessageLevel.LOG, "savecircleSyncTime:key=" + key);
        SharedPreferences preferences = context.getSharedPreferences(CIRCLE,
                0);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getCircleSyncTime call already sees the new value.
        preferences.edit().putString(key, time).apply();
    }

}
