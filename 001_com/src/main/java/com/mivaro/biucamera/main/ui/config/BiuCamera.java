/*
 * Holds the current camera's settings as static state shared by every caller: its token, name,
 * place and version, and a set of nullable alarm and push flags. It also keeps local media paths
 * and tip flags. Values live until they are overwritten or cleared, and clearAll resets everything
 * except the version and the public fields. A null Boolean therefore reads as not yet known.
 * getToken differs from the other getters by logging and returning "" instead of null or empty.
 */
package com.mivaro.biucamera.main.ui.config;

import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

/**
 * BiuCamera  camera 类
 */
public class BiuCamera {
    /**
     * Both directories are built once, when the class loads, from the external storage path.
     */
    public static final String ALBUM_DIR = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/Wja/Album/";  //本地路径相册
    public static final String RECORD_DIR = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/Wja/Record/";  //本地路径录像
    public static int tipNum = -1;  //用于区分赠送和兑换tip的显示
    public static boolean tipFlag = false;//wja录制提醒
    public static boolean tipFlagXh = false;//wja兑换信号提醒
    public static boolean tipFlagZc = false;//wja赠送信号提醒
    public static boolean tipplayFlag = false;//wja回放拖动提醒
    private static final String TAG = "WjaCamera";
    /**
     * 摄像头 token
     */
    private static String mToken;
    /**
     * 摄像头 名字
     */
    private static String mCameraName;
    /**
     * 摄像头 摆放位置
     */
    private static String mCameraPlace;
    /**
     * 摄像头 版本
     */
    private static String mCameraVersion;
    /**
     * 智能移动 警告
     */
    private static Boolean mIsSmartMoveAlarmOpen;
    /**
     * 哭声 警告
     */
    private static Boolean mIsCryAlarmOpen;
    /**
     * 移动扫描 打开或者关闭
     */
    private static Boolean mIsMoveScanOpen;
    /**
     * 智能移动 推送
     */
    private static Boolean mIsSmartMovePushOpen;
    /**
     * 哭声提醒推送的打开或者关闭
     */
    private static Boolean mIsCryPushOpen;

    /**
     * 哭声音乐播放推送的打开或者关闭
     */
    private static Boolean mIsCryPlayMusicPushOpen;


    /**
     * Resets the session fields to null; mCameraVersion, the public tip fields and the paths are
     * left as they are.
     */
    public static void clearAll() {

        mToken = null;

        mCameraPlace = null;
        mCameraName = null;
        mIsSmartMoveAlarmOpen = null;
        mIsCryAlarmOpen = null;
        mIsMoveScanOpen = null;
        mIsSmartMovePushOpen = null;
        mIsCryPushOpen = null;
        mIsCryPlayMusicPushOpen = null;
    }


    /**
     * Getters return the stored value as is, so each may be null before its setter runs or after
     * clearAll.
     */
    public static String getCameraName() {
        return mCameraName;
    }

    public static String getCameraPlace() {
        return mCameraPlace;
    }

    public static String getCameraVersion() {
        return mCameraVersion;
    }

    public static Boolean getIsCryAlarmOpen() {
        return mIsCryAlarmOpen;
    }

    public static Boolean getIsCryPlayMusicPushOpen() {
        return mIsCryPlayMusicPushOpen;
    }

    public static Boolean getIsCryPushOpen() {
        return mIsCryPushOpen;
    }

    public static Boolean getIsMoveScanOpen() {
        return mIsMoveScanOpen;
    }

    public static Boolean getIsSmartMoveAlarmOpen() {
        return mIsSmartMoveAlarmOpen;
    }

    public static Boolean getIsSmartMovePushOpen() {
        return mIsSmartMovePushOpen;
    }

    /**
     * Callers always get a non-null string; a missing or empty token is logged as an error and
     * turned into "".
     */
    public static String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            LogX.e(TAG, "getToken | WJA token is null!");
            return "";
        }
        return mToken;
    }

    public static void setCameraName(String cameraName) {
        mCameraName = cameraName;
    }

    public static void setCameraPlace(String cameraPlace) {
        mCameraPlace = cameraPlace;
    }

    public static void setCameraVersion(String cameraVersion) {
        mCameraVersion = cameraVersion;
    }

    public static void setIsCryAlarmOpen(Boolean isCryAlarmOpen) {
        mIsCryAlarmOpen = isCryAlarmOpen;
    }

    public static void setIsCryPushOpen(Boolean isCryPushOpen) {
        mIsCryPushOpen = isCryPushOpen;
    }

    public static void setmIsCryPlayMusicPushOpen(Boolean isCryPlayMusicPushOpen) {
        mIsCryPlayMusicPushOpen = isCryPlayMusicPushOpen;
    }

    public static void setIsMoveScanOpen(Boolean isMoveScanOpen) {
        mIsMoveScanOpen = isMoveScanOpen;
    }

    public static void setIsSmartMoveAlarmOpen(Boolean isSmartMoveAlarmOpen) {
        mIsSmartMoveAlarmOpen = isSmartMoveAlarmOpen;
    }

    public static void setIsSmartMovePushOpen(Boolean isSmartMovePushOpen) {
        mIsSmartMovePushOpen = isSmartMovePushOpen;
    }

    /**
     * The token is stored without checks; emptiness is handled only when getToken reads it.
     */
    public static void setToken(String token) {
        mToken = token;
    }


}
