package com.mivaro.pptv.uimanager;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.dlna.CallbackImpl;
import com.zalnera.dlna.DmcSdk;

import java.util.Locale;

/**
 * Holds the DLNA controller that casts videos to a TV, its callback (the renderers found and their
 * capabilities) and the renderer chosen to play on.
 */
public class PlayControlManager {

    private static DmcSdk mDmc;
    private static CallbackImpl mCallback;
    private static String mDeviceId = "";

    /** Starts the controller; the screens that call it end it with EnableRendererControler(false) and UnInit. */
    public static void initSdk(Context context) {
        if (mDmc == null) {
            mDmc = new DmcSdk();
        }
        mCallback = new CallbackImpl(context.getApplicationContext());
        mDmc.Init(mCallback);
        mDmc.EnableRendererControler(true);
        mDmc.RefreshDeviceList();
    }

    public static DmcSdk getmDmc() {
        return mDmc;
    }

    public static CallbackImpl getmCallback() {
        return mCallback;
    }

    public static String getDeviceId() {
        return mDeviceId;
    }

    public static void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /** True when a renderer has been chosen before (its id is saved). */
    public static boolean isHasDefaultDevice(String deviceId) {
        return !TextUtils.isEmpty(deviceId);
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from an hour on. */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
