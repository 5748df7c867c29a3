/*
 * Collects one snapshot of device, app and network-request statistics and turns it into a JSON
 * string. The constructor fills the fixed device and app fields from Build and GlobalContext and
 * stamps the current time. buildJson then adds the network type, the Wi-Fi signal strength and ten
 * request counters read from MaaStat, and serializes the object with JsonUtil2. Any exception
 * yields an empty string, which callers treat as nothing to send.
 */
package com.mivaro.maa.stat;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mivaro.maa.GlobalContext;
import com.mivaro.maa.log.Logger2;
import com.mivaro.maa.util.JsonUtil2;
import com.mivaro.maa.util.NetUtil2;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MAAStatBean {

    public String accessMode;//网络类型
    public String lip;//本机ip
    public String deviceType;//客户端机型
    public String deviceToken;//设备唯一标识
    public String producerName;//手机生产厂商,取Build.MANUFACTURER
    public int clientOSVersion;//手机系统版本,取Build.VERSION.SDK_INT
    public String time;//时间：yyyy-MM-dd HH:mm:ss
    public String appName;//app名称
    public String appVersion;//版本号
    public String sdkVersion;//SDK的版本号
    public String maaVersion;//MAA版本号
    public String appid;//appKey
    public int rssi;//wifi信号强度
    public int reqCountConnectFail;//连接失败的网络请求总数

    public int reqCount;//请求总数

    public int reqCountFail;//失败请求总数

    public int reqCountSucc;//成功请求总数

    public int reqCount1s;//超过1s的慢请求数

    public int reqCount404;//404错误数

    public int reqCount4xx;//4xx其他错误数

    public int reqCount5xx;//5xx错误数

    public int reqCountDnsFail;//域名解析失败的网络请求总数

    public int reqCountOtherFail;//其他原因失败的网络请求总数

    /**
     * Every value is read from Build and GlobalContext when the object is built, so later changes
     * in GlobalContext do not reach an existing instance.
     */
    public MAAStatBean() {
        producerName = Build.MANUFACTURER;// 手机生产厂商
        clientOSVersion = Build.VERSION.SDK_INT; // 手机系统版本号，取Build.VERSION.SDK_INT
        deviceType = Build.MANUFACTURER + " " + Build.MODEL;// 客户端机型，包括设备供应商和设备名称
        rssi = 0;
        lip = "";
        // The zone is fixed so the timestamp does not depend on the device setting; a device at
        // 00:00 UTC produces a time ending in 08:00:00.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        time = dateFormat.format(System.currentTimeMillis());
        appid = GlobalContext.MAAKey;// APPKEY
        appName = NetUtil2.getAppName(GlobalContext.getContext());// app的名称
        appVersion = NetUtil2.getAppVersion(GlobalContext.getContext());// app的版本
        maaVersion = "2.0.6"; // MAA的版本
        sdkVersion = GlobalContext.ctsdkVersion;// ctnetwork SDK的版本
        deviceToken = GlobalContext.ctDeviceToken;
    }

    /**
     * 拼接成json
     */
    public static String buildJson() {
        try {
            MAAStatBean beans = new MAAStatBean();
            beans.accessMode = NetUtil2.getNetworkType(GlobalContext.getContext());
            Context context = GlobalContext.getContext();
            // Signal strength is only read on Wi-Fi; every other network type reports 0, the same
            // as the constructor default.
            beans.rssi = (NetUtil2.getNetworkType(context) == NetUtil2.NetworkType.TYPE_WIFI) ? NetUtil2.getWifiRssi(context) : 0;

            MaaStat stat = MaaStat.getInstance();
            // The counters are taken by position, so the array must hold at least ten entries in
            // this order; a shorter array throws, is caught below and gives an empty string.
            int[] count = stat.getReqCountData();

            // 请求总数信息
            beans.reqCount = count[0];
            beans.reqCountSucc = count[1];
            beans.reqCountFail = count[2];
            beans.reqCount1s = count[3];
            beans.reqCount404 = count[4];
            beans.reqCount4xx = count[5];
            beans.reqCount5xx = count[6];
            beans.reqCountDnsFail = count[7];
            beans.reqCountConnectFail = count[8];
            beans.reqCountOtherFail = count[9];

            return JsonUtil2.beanToJson(beans).toString();
        } catch (Exception e) {
            // Logging depends on Logger2.enabled, but the empty string is returned either way.
            if (Logger2.enabled) {
                Log.e("StatBean", new StringBuilder().append(Logger2.tag("StatBean")).append("buildJson failure").toString(), e);
            }

            return "";
        }
    }

}
