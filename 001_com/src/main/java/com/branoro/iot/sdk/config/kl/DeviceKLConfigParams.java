/*
 * Holds the parameters for configuring a KL device over Wi-Fi: the device hotspot SSID, the
 * router's SSID, password, security parameters and BSSID, and a configuration code kept both as an
 * int array and as a string. Each setter returns the same object, so calls can be chained after
 * either constructor. Setting the code array also derives the code string through the
 * ConfigCodeGenerator singleton.
 */
package com.branoro.iot.sdk.config.kl;

import android.content.Context;

import com.branoro.iot.sdk.config.ConfigCodeGenerator;
import com.branoro.iot.sdk.config.DeviceConfigParams;

public class DeviceKLConfigParams extends DeviceConfigParams {
    public String routerSSID;
    public String routerPassword;
    public String routerSecurityParams;
    public String routerBSSID;
    public String deviceSSID;
    public int[] randomCodeArray;
    /**
     * Filled either by derivation in setRandomCodeArray or directly by setRandomCodeStr.
     */
    public String randomCodeStr;

    /**
     * Leaves every field null, so the values must come from the setters.
     */
    public DeviceKLConfigParams() {
    }

    /**
     * The password is the last-but-one argument, after the security parameters, so positional
     * callers must keep that order. The code fields are not set here.
     */
    public DeviceKLConfigParams(Context context,
                                String deviceSSID,
                                String routerSSID,
                                String routerSecurityParams,
                                String routerPassword,
                                String routerBSSID) {
        // setContext is inherited from DeviceConfigParams.
        setContext(context);
        this.deviceSSID = deviceSSID;
        this.routerSSID = routerSSID;
        this.routerPassword = routerPassword;
        this.routerSecurityParams = routerSecurityParams;
        this.routerBSSID = routerBSSID;
    }

    /**
     * 目标配置设备热点SSID
     *
     * @param deviceSSID 目标设备热点名称
     * @return 配置参数
     */
    public DeviceKLConfigParams setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
        return this;
    }

    /**
     * 设置KL设备配置码数值
     *
     * @param codeArray 配置码数值
     * @return 配置参数
     */
    public DeviceKLConfigParams setRandomCodeArray(int[] codeArray) {
        this.randomCodeArray = codeArray;
        // The generated string overwrites any string given earlier to setRandomCodeStr, so the
        // later of the two calls decides randomCodeStr.
        this.randomCodeStr = ConfigCodeGenerator.getInstance().generateCode(randomCodeArray);
        return this;
    }

    /**
     * 设置KL设备配置码字符串
     * 注：setRandomCodeArray与setRandomCodeStr二者选其一即可
     *
     * @param codeStr 配置码字符串
     * @return 配置参数
     */
    @Deprecated
    public DeviceKLConfigParams setRandomCodeStr(String codeStr) {
        // Leaves randomCodeArray as it was.
        this.randomCodeStr = codeStr;
        return this;
    }

    /**
     * 设置待配置Wi-Fi路由器BSSID
     *
     * @param routerBSSID Wi-Fi路由器BSSID
     * @return 配置参数
     */
    public DeviceKLConfigParams setRouterBSSID(String routerBSSID) {
        this.routerBSSID = routerBSSID;
        return this;
    }

    /**
     * 设置待配置Wi-Fi路由器密码
     *
     * @param routerPassword Wi-Fi路由器密码
     * @return 配置参数
     */
    public DeviceKLConfigParams setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
        return this;
    }

    /**
     * 设置待配置Wi-Fi路由器名称
     *
     * @param routerSSID Wi-Fi路由器名称
     * @return 配置参数
     */
    public DeviceKLConfigParams setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
        return this;
    }

    /**
     * 设置待配置Wi-Fi路由器安全参数
     *
     * @param routerSecurityParams Wi-Fi路由器安全参数
     * @return 配置参数
     */
    public DeviceKLConfigParams setRouterSecurityParams(String routerSecurityParams) {
        this.routerSecurityParams = routerSecurityParams;
        return this;
    }
}
