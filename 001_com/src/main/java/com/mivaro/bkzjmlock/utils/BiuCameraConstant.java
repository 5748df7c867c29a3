/*
 * Shared string keys and int request codes for the camera screens.
 */
package com.mivaro.bkzjmlock.utils;

public class BiuCameraConstant {


    public static final String BIU_CAMERA_UMID = "biucamera_umid";

    public static final String BIU_CAMERA_ONLINE = "biucamera_online";

    /**
     * Unlike the other fields this one is not final and starts empty, so any code can reassign it
     * and every reader sees the latest value.
     */
    public static String biuCameraKey = "";




    public static final String FLAG_BIUCAMERA_STREAM = "biucamera_flag_stream";

    /**
     * 0x0bb8 is 3000 in decimal and the auto-cruise code 0x0fa0 is 4000, so the two request codes
     * cannot clash.
     */
    public static final int BIU_CAMERA_REQ_CODE_SETTINGS = 0x0bb8;
    public static final String BIU_CAMERA_CONNECT_TYPE = "biu_camera_connect_type";

    public static final String BANGKE_MORE = "https://shop.example/bangke_entry.html?env=PRD";

    public static final int BIU_CAMERA_REQ_CODE_AUTO_CRUISE = 0x0fa0;

    public static final int EDIT_NAME_REQUEST_CODE = 17;

    /**
     * These key strings have the same values as those in WjaIntentUtil, so an extra written with
     * one constant can be read with the other.
     */
    public static final String GWID = "gwId";
    public static final String MODELID = "modelId";


    public static final String DEVICENAME = "deviceName";
    public static final String DEVICEMAC = "deviceMac";
    public static final String ALBUMBEAN = "albumBean";
    public static final String CURRENTINDEX = "currentIndex";
    public static final String CURRENTDATE = "currentDate";
    public static final String CURRENTDATEMILL = "currentDateMill";
    public static final String FID = "fId";
    public static final String FILEPATH = "filePath";
    public static final String WJATIP = "wjaTip";
    public static final String WJACLOUDSUBMITORDERREQUEST = "wjaCloudSubmitOrderRequest";


    /**
     * The main stream is 0 and the sub stream is 1.
     */
    public static final int STREAM_TYPE_MAIN = 0;
    public static final int STREAM_TYPE_SUB = 1;


}
