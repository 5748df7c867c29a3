/*
 * Holds the string keys that screens use to put and read extras for device identity, playback
 * dates and indexes, file and album previews, and cloud-order purchase parameters, so the sender
 * and the receiver agree on each name. Keys are case-sensitive text, so changing a value breaks
 * any reader or writer that still uses the old text.
 */
package com.mivaro.biucamera.main.ui.seereplay.utils;

/**
 * GoIntentUtils writes the device MAC with the literal "deviceMac" instead of DEVICEMAC, so that
 * literal must change along with this constant.
 */
public class WjaIntentUtil {
    /**
     * 设备ID
     **/
    public static final String DEVICEID = "deviceId";
    /**
     * 用户ID
     **/
    public static final String PHONEID = "phoneId";
    /**
     * 网关ID
     **/
    public static final String GWID = "gwId";
    /**
     * 设备名称
     **/
    public static final String DEVICENAME = "deviceName";
    /**
     * 设备MAC
     **/
    public static final String DEVICEMAC = "deviceMac";
    /**
     * 当前日期
     **/
    public static final String CURRENTDATE = "currentDate";
    /**
     * 当前日期毫秒数
     **/
    public static final String CURRENTDATEMILL = "currentDateMill";
    /**
     * 当前时间段索引
     **/
    public static final String CURRENTINDEX = "currentIndex";
    /**
     * app来源
     **/
    public static final String APPLT = "applt";
    /**
     * 文件路径
     **/
    public static final String FILEPATH = "filePath";
    /**
     * 文件id
     **/
    public static final String FID = "fId";
    /**
     * 购物车购买标识
     **/
    public static final String WJATIP = "wjaTip";
    /**
     * 商品类型
     **/
    public static final String GOODSTYPE = "goodsType";
    /**
     * 权益id
     **/
    public static final String RIGHTSNO = "rightsNo";
    /**
     * 价格类型
     **/
    public static final String PRICEFORM = "priceForm";
    /**
     * 商品数量
     **/
    public static final String GOODSNUM = "goodsNum";
    /**
     * 商品号
     **/
    public static final String GOODSNO = "goodsNo";
    /**
     * 支付方式
     **/
    public static final String PAYWAY = "payWay";
    /**
     * 订单请求参数
     **/
    public static final String WJACLOUDSUBMITORDERREQUEST = "wjaCloudSubmitOrderRequest";
    /**
     * 终端类型
     **/
    public static final String TERMINALTYPE = "terminalType";
    /**
     * 来源类型
     **/
    public static final String SOURCE = "source";
    /**
     * 型号id
     **/
    public static final String MODELID = "modelId";
    /**
     * 用户类型标识
     **/
    public static final String USERTYPE = "userType";
    /**
     * 预览相册
     **/
    public static final String ALBUMBEAN = "albumBean";
}
