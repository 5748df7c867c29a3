/*
 * Defines string keys for extras passed between screens, each valued as the camelCase form of its
 * name. They cover device, album, file, gateway and date values. The keys and values are the same
 * as those in BiuCameraIntentUtil.
 */
package com.mivaro.biucamera.main.util;

/**
 * 页面跳转传参相关常量
 *
 */

public class BiuIntentUtil {
    public static final String DEVICENAME = "deviceName";
    public static final String DEVICEMAC = "deviceMac";
    public static final String MODELID = "modelId";
    public static final String CURRENTINDEX = "currentIndex";
    public static final String ALBUMBEAN = "albumBean";
    public static final String FILEPATH = "filePath";
    public static final String WJATIP = "wjaTip";
    public static final String GWID = "gwId";
    public static final String FID = "fId";
    public static final String CURRENTDATE = "currentDate";
    public static final String CURRENTDATEMILL = "currentDateMill";
	public static final String	WJACLOUDSUBMITORDERREQUEST	=	"wjaCloudSubmitOrderRequest";
}
