/*
 * Holds app-wide values as public static fields that any code can read or overwrite, with no
 * locking. The fields are preference keys, user and session values, directory paths and fixed file
 * names.
 */
package com.garlaza.constants;

import com.garlaza.play.PlayNode;

public class CommonData
{
    /**
     * Null until some caller assigns it; readers must check before use.
     */
    public static PlayNode modifiNode;

    public static String FLUENT = "FLUENT";
    public static String DISTURB_MODE = "DISTURB_MODE";
    public static String ALARM_AUDIO = "ALARM_AUDIO";
    public static String CAMERA_DEV_SHOW_TYPE ="CAMERA_DEV_SHOW_TYPE";
    public static String CAMERA_DEV_SORTING="CAMERA_DEV_SORTING";
    public static String PTZ_LENGTH="PTZ_LENGTH";
    public static String PLAY_DATA_COUNT_ALL ="PLAY_DATA_COUNT_ALL";
    public static  String SCREEN_SCALE="SCREEN_SCALE";
    	
    /**
     * Empty until filled in at runtime, unlike the fixed /sdcard constants further down.
     */
    public static String UserImageDir = "";
    public static String UserVideoDir = "";
    public static String ThumbDir = "";
    public static String DownloadDir = "";
    
    public static String UserName = "";
    public static String CustomName = "";
    public static String Devicetype = "";
    public static String Password = "";
    /**
     * Default port; any caller can reassign it, since the field is not final.
     */
    public static int Port = 8300;
    public static boolean IsRemember = false;
    public static String imsi="";
    public static String alarmCameraId;
    public static boolean isService=false;
    public static boolean isFromNotify=false;
    public static int FileTime = 0;

    public static final String SETTING_PATH = "/sdcard/BiuCamera/setting.dat";
    /**
     * Image, video and thumbnail constants all name the same folder, so files there differ only by
     * the VIDEO_EX or IAMGE_EX extension. Those extensions carry no leading dot.
     */
    public static final String IMAGE_DIR = "/sdcard/BiuCamera/";
    public final static String VIDEO_DIR = "/sdcard/BiuCamera/";
    public static final String THUMB_DIR = "/sdcard/BiuCamera/";
    public static final String VIDEO_EX = "mp4";
    public static final String IAMGE_EX = "jpeg";
    public static final String DOWNLOAD_DIR = "/sdcard/BiuCamera/Video/";
    public static final String UPDATE_APK_PATH = "/sdcard/xiaobui/UpdateAPK/";
    public static final String UPDATE_APK_NAME = "update.apk";
    public static final String UPDATE_URL = "http://update.vendor.example/liveupdate.aspx?p=app_android";
    
    public static String WebAddress_PRD = "cam.vendor.example";
    public static String WebAddress_PRE = "203.0.113.10";
    
    /**
     * Joins parts of stored values; a part that itself contains the separator would split wrongly.
     */
    public static final String FAVORITE_SEPERATOR = "@";
    public static final String ROUTE_SEPERATOR = "###";
    
    private static final String APPNAME = "BiuCamera";
    public static String ConfigXmlname = "AppConfigInfo";

}
