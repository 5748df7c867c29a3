/*
 * Opens native video screens from JS through ARouter. openNativeTransitVideo stores the video type
 * and URL, then on a background thread goToIntent picks the playback screen or the download
 * screen. videoLive opens the live view directly with the device credentials. Both JS methods
 * navigate only while the React context has a current activity, and they swallow any exception.
 */
package com.mivaro.smarthome.reactnativelibrary.huashi;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class HSDoorLockModule extends ReactContextBaseJavaModule {
    private Context mContext;
    private String mVideoUrl;
    private boolean mRiZhi;
    private int mVideoType;

    public HSDoorLockModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;

    }

    /**
     * Type 1 routes to ExoPlayerActivity with isRiZhi true. Any other type, for example 0 or 2,
     * routes to TransitVideoDownloadActivity with isRiZhi false. isVod is false on both paths. It
     * reads mVideoType and mVideoUrl, so those must be set before it is called.
     */
    public void goToIntent() {
        //点播  播放vod
        if (mVideoType == 1) {
            mRiZhi = true;
            ARouter.getInstance().build("/HSDoorLockModule/app/ExoPlayerActivity").withString("url", mVideoUrl)
                    .withBoolean("isVod", false)
                    .withBoolean("isRiZhi", mRiZhi)
                    .navigation();
        } else {
            mRiZhi = false;
            ARouter.getInstance().build("/HSDoorLockModule/app/TransitVideoDownloadActivity").withString("url", mVideoUrl)
                    .withBoolean("isVod", false)
                    .withBoolean("isRiZhi", mRiZhi)
                    .navigation();
        }
    }

    /**
     * 打开原生视频页面
     * @param videoType 视频类型，1 为点播
     * @param videoUrl 视频流地址
     * @param isRizhi 传入值会被忽略
     */
    @ReactMethod
    public void openNativeTransitVideo(final int videoType, final String videoUrl, boolean isRizhi) {
        mRiZhi = isRizhi;
        mRiZhi=false;
        // Both fields are stored again inside the thread under a lock, so goToIntent reads the
        // values from this call.
        mVideoType = videoType;
        mVideoUrl = videoUrl;
        try {
            // With no current activity, nothing is navigated and the stored type and URL are left
            // in place.
            if (getReactApplicationContext().getCurrentActivity() != null) {
                //在子线程中跳转
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (HSDoorLockModule.this) {
                            mVideoType = videoType;
                            mVideoUrl = videoUrl;
                            goToIntent();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }
    }

    /**
     * 华视锁和猫眼的视频直播接口调用
     * @param umid uuid
     * @param passWord 设备密码
     * @param alianId 用户ID
     */
    @ReactMethod
    public void videoLive(String umid, String passWord, String alianId) {
        try {
            String json = "umid=" + umid + "::password=" + passWord + "::userId=" + alianId;
            // Opens the live screen with channel 0 and stream 1 fixed, and passes the device
            // password and user id as given.
            if (getReactApplicationContext().getCurrentActivity() != null) {
                //直播
                ARouter.getInstance().build("/HSDoorLockModule/app/PlayActivity")
                        .withString("umid", umid)
                        .withString("dev_passaword", passWord)
                        .withString("dev_user", alianId)
                        .withInt("dev_ch_no", 0)
                        .withInt("dev_stream_no", 1)
                        .navigation();
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }
    }

    @Override
    public String getName() {
        return "HSDoorLockModule";
    }
}
