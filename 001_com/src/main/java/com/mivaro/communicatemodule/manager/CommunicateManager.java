/*
 * One shared instance keeps the reported app version and the report listener in memory only, while
 * the three consents and the call count live in the private SharedPreferences file
 * "communicate_module". Every access fetches that file through the context from ApplicationUtils,
 * so that context must be set before any getter or setter runs. Writes use apply, so a read sees a
 * new value at once while the disk write happens later.
 */
package com.mivaro.communicatemodule.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * The video-chat module's settings: the app version it reports, the user's consents (chat, camera
 * and recording, showing calls over other apps) and the number of calls made, kept on the device;
 * and the listener that takes its behaviour reports.
 */
public class CommunicateManager {

    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final CommunicateManager INSTANCE = new CommunicateManager();
    private static final String PREFS = "communicate_module";

    private String appVer;
    /**
     * A single slot: a new listener replaces the old one, and null switches reporting off.
     */
    private UserBehaviorReportListener reportListener;

    public static CommunicateManager getInstance() {
        return INSTANCE;
    }

    public void initAppver(String appVer) {
        this.appVer = appVer;
    }

    public void setUserBehaviorReportListener(UserBehaviorReportListener listener) {
        this.reportListener = listener;
    }

    /**
     * With no listener set, the report is dropped without notice.
     */
    public void userBehaviorReportListener(String behaviorCode, String nullStr, String data) {
        if (reportListener != null) {
            reportListener.reportBehavior(behaviorCode, nullStr, data);
        }
    }

    public boolean isAuthorizeCommunicate() {
        // False until a choice has been saved, so a fresh install counts as not consented; the
        // other two consents behave the same way.
        return prefs().getBoolean("authorize_communicate", false);
    }

    public void saveAuthorizeCommunicate(boolean authorized) {
        prefs().edit().putBoolean("authorize_communicate", authorized).apply();
    }

    public boolean isAuthorizeCameraRecord() {
        return prefs().getBoolean("authorize_camera_record", false);
    }

    public void saveAuthorizeCameraRecord(boolean authorized) {
        prefs().edit().putBoolean("authorize_camera_record", authorized).apply();
    }

    public boolean isAuthorizeBackgroundShow() {
        return prefs().getBoolean("authorize_background_show", false);
    }

    public void saveAuthorizeBackgroundShow(boolean authorized) {
        prefs().edit().putBoolean("authorize_background_show", authorized).apply();
    }

    public int getCallCount() {
        // 0 until saveCallCount has run; the value is stored as given, so counting up is the
        // caller's job.
        return prefs().getInt("call_count", 0);
    }

    public void saveCallCount(int count) {
        prefs().edit().putInt("call_count", count).apply();
    }

    private SharedPreferences prefs() {
        return ApplicationUtils.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
