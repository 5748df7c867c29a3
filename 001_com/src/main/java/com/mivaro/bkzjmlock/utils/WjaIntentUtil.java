/*
 * String keys for intent extras and request fields. The keys above the blank gap share their
 * values with those in BiuCameraConstant. The rest name order and user fields, and these appear
 * only here.
 */
package com.mivaro.bkzjmlock.utils;

public class WjaIntentUtil {
    public static final String WJACLOUDSUBMITORDERREQUEST = "wjaCloudSubmitOrderRequest";
    public static final String WJATIP = "wjaTip";
    public static final String DEVICENAME = "deviceName";
    public static final String DEVICEMAC = "deviceMac";
    public static final String ALBUMBEAN = "albumBean";
    public static final String FILEPATH = "filePath";

    public static final String GWID = "gwId";
    public static final String MODELID = "modelId";
    public static final String CURRENTINDEX = "currentIndex";
    public static final String CURRENTDATE = "currentDate";
    public static final String CURRENTDATEMILL = "currentDateMill";
    public static final String FID = "fId";


    /**
     * DEVICEID has the same string as the preference key used by BiuCameraCommonParamUtil.
     */
    public static final String USERTYPE = "userType";
    public static final String RIGHTSNO = "rightsNo";
    public static final String TERMINALTYPE = "terminalType";
    public static final String GOODSNO = "goodsNo";
    public static final String PAYWAY = "payWay";
    public static final String GOODSTYPE = "goodsType";
    public static final String PRICEFORM = "priceForm";
    public static final String APPLT = "applt";
    public static final String GOODSNUM = "goodsNum";
    public static final String SOURCE = "source";
    public static final String PHONEID = "phoneId";
    public static final String DEVICEID = "deviceId";

}
