/*
 * Gives each binding method a text label under the same constant names as BindType, except that it
 * has no unknow entry. Every label equals its constant's name, with iq_bind53 the only exception.
 * snbind is deprecated, so using it from other classes draws a compiler warning.
 */
package com.mivaro.smarthome.app.binddevice;

public interface BindTypeDesc {

    String ap = "ap";
    String bestlink = "bestlink";
    String easyconfig = "easyconfig";
    String calderio = "calderio";
    String calderio_hongyan = "calderio_hongyan";
    String calderio_jingmeishi = "calderio_jingmeishi";
    String ezviz = "ezviz";
    String gmt = "gmt";
    String smartconfig_dl = "smartconfig_dl";
    String smartconfig_oge = "smartconfig_oge";
    String UconTV_config = "UconTV_config";
    String qr_de_bindonly = "qr_de_bindonly";
    @Deprecated
    String snbind = "snbind";
    /**
     * Lookups by label must use "53iq_bind", because the string "iq_bind53" is not a label here.
     */
    String iq_bind53 = "53iq_bind";
    String smartlink = "smartlink";
    String smartlink_haier = "smartlink_haier";
    String smartlink_joyang = "smartlink_joyang";
    String smartconfig = "smartconfig";
    String snlink = "snlink";
    String softap_haier = "softap_haier";
    String ezconnect_changhong = "ezconnect_changhong";
    String qcom4004_midea = "qcom4004_midea";
    String elink = "elink";
    String evrivex = "evrivex";
    String evrivex_qcom = "evrivex_qcom";
    String snap = "snap";
    String diandian = "diandian";
    String ppqr = "ppqr";
    String BT = "BT";
    String snqr2d = "snqr2d";
    String snbt = "snbt";
    String snLocal = "snLocal";
    String calrovia = "calrovia";
    String snble = "snble";
    String alnetro = "alnetro";
    String ZigBee = "ZigBee";
    String WJADeviceBindType = "WJADeviceBindType";
    String station = "station";
    String snapLocal = "snapLocal";
    String midea = "midea";
    String tuya = "tuya";

}
