/*
 * Lists the binding methods as String codes. Every code is distinct, so a code points back to one
 * name. The codes are not in numeric order and skip some numbers, such as 9, 32 to 43 and 45.
 * BindTypeDesc and ReportModelType reuse these names to give each method a text label and a
 * reporting code.
 */
package com.mivaro.smarthome.app.binddevice;

/**
 * Desc: 配网方式
 */

public interface BindType {
    /**
     * This is the only empty code, while ReportModelType.unknow is "0", so the two tables cannot
     * be swapped for one another.
     */
    String unknow = "";
    //APSoftAP
    String ap = "1";
    String bestlink = "2";
    String easyconfig = "3";
    //CaldeRio
    String calderio = "4";
    //CaldeRio HY
    String calderio_hongyan = "5";
    //CaldeRio
    String calderio_jingmeishi = "6";
    //萤石
    String ezviz = "7";
    //gmt
    String gmt = "8";
    //SmartConfig
    String smartconfig_dl = "27";
    //SmartConfig网关设备
    String smartconfig_oge = "29";
    //USB配网
    String UconTV_config = "30";

    String snqr2d = "53";

    String snbind = "19";
    /**
     * The BindTypeDesc label for this name is "53iq_bind", so its code, name and label all differ.
     */
    String iq_bind53 = "20";
    //SmartLink
    String smartlink = "10";
    //SmartLink
    String smartlink_haier = "11";
    //SmartLink
    String smartlink_joyang = "12";
    //SmartConfig
    String smartconfig = "24";
    String snlink = "28";
    //SoftAPLink
    String softap_haier = "16";
    String ezconnect_changhong = "22";
    String qcom4004_midea = "23";
    String elink = "21";
    String evrivex = "18";

    String evrivex_qcom = "26";

    String snap = "46";
    String diandian = "25";
    String ppqr = "54";

    String BT = "15";
    String snLocal = "44";
    String snbt = "52";

    String calrovia = "48";
    String snble = "47";
    String alnetro = "17";

    String ZigBee = "14";
    String WJADeviceBindType = "51";
    String station = "13";
    String snapLocal = "50";
    String midea = "49";
    String tuya = "55";
    String qr_de_bindonly = "31";
}
