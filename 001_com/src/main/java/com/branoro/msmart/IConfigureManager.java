/*
 * Contract for a device configurer. The step constants name the values that ConfigureDevice keeps
 * in its step field, alongside broadcast timing and completion codes, and release comes from
 * IRelease.
 */
package com.branoro.msmart;

import android.net.wifi.ScanResult;

import com.branoro.msmart.utility.IRelease;

public interface IConfigureManager extends IRelease {
    /**
     * 配置时阶段描述
     */
    /** 给家电连接wifi*/
    int CONNECT_DEVICE_AP = 1;
    /** 获得设备信息*/
    int GET_DEVICE_INFORMATION = 2;
    /** 写ID到设备*/
    int WRITE_ID_TO_DEVICE = 3;
    /** 设置需要连接的路由器*/
    int SET_REMOTE_WIFI_PARAMS = 4;
    /** 切换设备工作模式*/
    int SWITCH_REMOTE_WIFI = 5;
    /** 连接路由器wifi*/
    int CONNECT_ROUTER_WIFI = 6;
    /** 通过路由器广播查找家电*/
    int CHECK_DEVICE_IN_ROUTER = 7;
    /** 配置完成*/
    int CONFIGURATION_COMPLETE = 8;

    /** 广播超时 ：90000*/
    int BROADCAST_TIMEOUT = 90 * 1000;
    /** 广播间隔 ：2000*/
    int BROADCAST_INTERVAL = 2000;

    /** 完成状态的成功*/
    int COMPLETION_SUCCESS = 1;
    /** 完成状态的失败*/
    int COMPLETION_FAILED = 2;

    void startConfigure(String deviceApSsid, ScanResult router, String password);

    void interrupt();

    /**
     * Reports the SSID that was just connected to; joining the router at step 7 is what resumes
     * configuration.
     */
    void connected(String ssid);
}
