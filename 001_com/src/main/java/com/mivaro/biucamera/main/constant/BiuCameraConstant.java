/*
 * Shared constants: string keys for passing values between screens, request codes, stream type
 * values and one mutable static key. Code on both the sending and the receiving side must use the
 * same constant for a value to be found.
 */
package com.mivaro.biucamera.main.constant;

public class BiuCameraConstant {
    //******************************biu camera 相关常量*********************************************
    //biuCamera 连接类型
    public static final String BIU_CAMERA_CONNECT_TYPE = "biu_camera_connect_type";
    //是否为联网状态
    public static final String BIU_CAMERA_ONLINE = "biucamera_online";
    //主子码流
    public static final String FLAG_BIUCAMERA_STREAM = "biucamera_flag_stream";
    public static final String BIU_CAMERA_UMID = "biucamera_umid";
    //传递设备mac
    public static final String DEVICEMAC = "deviceMac";
    public static final String DEVICENAME = "deviceName";
    //biuCamera 平台类型
    public static final String MODELID = "modelId";
    public static final String GWID = "gwId";
    /**
     * biuCameraKey is not final, so any code can reassign it, and every reader in the process sees
     * the latest value.
     */
    public static String biuCameraKey = "";

    public static final String FID = "fId";
    public static final String WJATIP = "wjaTip";
    public static final String CURRENTDATE = "currentDate";
    public static final String CURRENTINDEX = "currentIndex";
    public static final String ALBUMBEAN = "albumBean";
    public static final String CURRENTDATEMILL = "currentDateMill";
    public static final String FILEPATH = "filePath";

    public static final String WJACLOUDSUBMITORDERREQUEST = "wjaCloudSubmitOrderRequest";
    /**
     * The request codes 3000, 17 and 4000 are distinct, so the code that handles activity results
     * can tell which screen returned.
     */
    public static final int BIU_CAMERA_REQ_CODE_SETTINGS = 3000;

    public static final int EDIT_NAME_REQUEST_CODE = 17;

    public static final int BIU_CAMERA_REQ_CODE_AUTO_CRUISE = 4000;

    //云台云录 分辨率
    //高清
    public static final int STREAM_TYPE_MAIN = 0;
    //普清
    public static final int STREAM_TYPE_SUB = 1;
    //*************************************************************************

    public static final String BANGKE_MORE = "https://home.vendor.example/bangke_entry.html?env=PRD";
}
