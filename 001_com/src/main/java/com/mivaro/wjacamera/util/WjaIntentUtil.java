/*
 * String key constants, each value being the field name in lower camel case; for example, MODELID
 * is modelId. Code that stores a value and code that reads it must use the same constant, so
 * changing one value breaks that pairing.
 */
package com.mivaro.wjacamera.util;

/**
 * FileName: WjaIntentUtil.java
 */
public class WjaIntentUtil {
    public static final String WJATIP = "wjaTip";
    public static final String MODELID = "modelId";
    public static final String GWID = "gwId";
    public static final String FID = "fId";

    public static final String FILEPATH = "filePath";
    public static final String DEVICENAME = "deviceName";
    public static final String DEVICEMAC = "deviceMac";
    public static final String CURRENTDATE = "currentDate";
    public static final String CURRENTDATEMILL = "currentDateMill";
    public static final String CURRENTINDEX = "currentIndex";
    public static final String ALBUMBEAN = "albumBean";

    public static final String WJACLOUDSUBMITORDERREQUEST = "wjaCloudSubmitOrderRequest";
}
