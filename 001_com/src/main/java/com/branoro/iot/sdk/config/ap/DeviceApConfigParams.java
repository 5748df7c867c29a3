/*
 * Holds the settings for configuring a device through its own access point. These are the device
 * hotspot's SSID, password and security string, and the router's SSID, BSSID, password, security
 * type and frequency, plus a random code kept both as an int array and as a hex string. The
 * constructor fills the required fields and fixed device defaults. The chainable setters then
 * override single fields, and setRandomCodeArray also rebuilds randomCodeStr from the array.
 * toString masks both passwords in its output.
 */
package com.branoro.iot.sdk.config.ap;

import android.content.Context;

import com.branoro.iot.sdk.common.utils.HexUtils;
import com.branoro.iot.sdk.config.DeviceConfigParams;

/**
 * 连接设备热点的配网参数
 * 设备密码默认为：`12345678`
 * 设备加密方式默认为：`[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]`
 * 其他参数可通过此文件之中的set方法进行定制
 */
public class DeviceApConfigParams extends DeviceConfigParams {

    /** 设备SSID */
    public String deviceSSID;

    /** 设备密码 */
    public String devicePassword;

    /** 设备加密方式 */
    public String deviceSecurityParams;

    /** 路由器SSID */
    public String routerSSID;

    /** 路由器BSSID */
    public String routerBSSID;

    /** 路由器密码 */
    public String routerPassword;

    /** 随机码 */
    public int[] randomCodeArray;

    /**
     * 随机码的十六进制字符串
     */
    public String randomCodeStr = "";

    /** 路由器频率 */
    public int frequency = 0;

    /** 路由器加密类型 */
    public String routerSecurityParams;

    /** @param context 配网上下文 */
    public DeviceApConfigParams(Context context, String deviceSSID, String routerSSID,
                                 String routerSecurityParams, String routerPassword) {
        // The device password and security string get fixed defaults here, while the router BSSID,
        // random code array, random code string and frequency keep their initial values (null,
        // null, "" and 0) until their setters run.
        setContext(context);
        this.deviceSSID = deviceSSID;
        this.devicePassword = "12345678";
        this.deviceSecurityParams = "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]";
        this.routerSSID = routerSSID;
        this.routerPassword = routerPassword;
        this.routerSecurityParams = routerSecurityParams;
    }

    public DeviceApConfigParams setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
        return this;
    }

    public DeviceApConfigParams setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
        return this;
    }

    public DeviceApConfigParams setDeviceSecurityParams(String deviceSecurityParams) {
        this.deviceSecurityParams = deviceSecurityParams;
        return this;
    }

    /**
     * 设置wifi连接频率
     * @param frequency 频率
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Each int is narrowed to a byte before hex conversion, so only its low 8 bits count: 300
     * (0x12C) is appended as the byte 0x2C. A null array leaves randomCodeStr at its previous
     * value, and an empty array sets it to "".
     */
    public DeviceApConfigParams setRandomCodeArray(int[] randomCodeArray) {
        this.randomCodeArray = randomCodeArray;
        if (randomCodeArray != null)  {
            StringBuilder stringBuilder = new StringBuilder();
            for (int code : randomCodeArray) {
                stringBuilder.append(HexUtils.byteToHex((byte)code));
            }
            this.randomCodeStr = stringBuilder.toString();
        }
        return this;
    }

    /**
     * Sets the string directly without touching randomCodeArray, so the two can disagree after
     * this call.
     */
    public DeviceApConfigParams setRandomCodeStr(String randomCodeStr) {
        this.randomCodeStr = randomCodeStr;
        return this;
    }

    public DeviceApConfigParams setRouterBSSID(String routerBSSID) {
        this.routerBSSID = routerBSSID;
        return this;
    }

    public DeviceApConfigParams setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
        return this;
    }

    public DeviceApConfigParams setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
        return this;
    }

    public DeviceApConfigParams setRouterSecurityParams(String routerSecurityParams) {
        this.routerSecurityParams = routerSecurityParams;
        return this;
    }

    @Override
    public String toString() {
        return "DeviceApConfigParams{" +
                "deviceSSID=" + deviceSSID +
                "," +
                "devicePassword=" + maskSecret(devicePassword) +
                "," +
                "deviceSecurityParams=" + deviceSecurityParams +
                "," +
                "routerSSID=" + routerSSID +
                "," +
                "routerBSSID=" + routerBSSID +
                "," +
                "routerPassword=" + maskSecret(routerPassword) +
                "," +
                "channel=" + frequency +
                "," +
                "routerSecurityParams=" + routerSecurityParams +
                "}";
    }

    /**
     * Null stays null, and any other value, empty included, becomes the same fixed mask, so
     * neither the content nor the length of a password shows up in toString.
     */
    private static String maskSecret(String value) {
        return value == null ? null : "******";
    }
}
