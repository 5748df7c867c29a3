/*
 * Maps the binding-method names used in BindType to reporting codes. Unlike BindType codes, these
 * are not unique. Several names share a code, such as "3", "4" and "10", and five names map to the
 * empty string, so a code cannot be turned back into a single name.
 */
package com.mivaro.smarthome.app.binddevice;

public interface ReportModelType {
    /**
     * Here unknow is "0", unlike the empty string in BindType.
     */
    String unknow = "0";
    //APSoftAP
    String ap = "";
    //SmartLink
    String smartlink_haier = "2";
    //CaldeRio
    String calderio = "3";
    //CaldeRio HY
    String calderio_hongyan = "3";
    //CaldeRio
    String calderio_jingmeishi = "3";
    //gmt
    String gmt = "7";
    //SmartConfig
    String smartconfig_dl = "9";
    //USB配网
    String UconTV_config = "";

    String qr_de_bindonly = "28";
    /**
     * This differs from BindType, where snbind is "19". Only some names, such as snap with "46",
     * carry the same code in both tables.
     */
    String snbind = "25";
    String iq_bind53 = "22";
    //SmartLink
    String smartlink = "4";
    //SmartLink
    String smartlink_joyang = "4";
    //SmartConfig
    String smartconfig = "12";
    String snlink = "26";
    //SoftAPLink
    String softap_haier = "2";
    String ezconnect_changhong = "13";
    String qcom4004_midea = "1";
    String elink = "14";
    String evrivex = "10";
    String evrivex_qcom = "10";
    String snap = "46";
    String diandian = "11";
    String ppqr = "54";
    String BT = "";
    String snqr2d = "53";
    String snbt = "52";
    String snLocal = "44";
    String calrovia = "48";
    String snble = "47";
    String alnetro = "15";
    String ZigBee = "17";
    String WJADeviceBindType = "51";
    String station = "18";
    String snapLocal = "50";
    String midea = "49";
    String tuya = "55";
    String easyconfig = "20";
    String bestlink = "19";
    String ezviz = "";
    String smartconfig_oge = "";
}
