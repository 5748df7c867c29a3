package com.branoro.msmart.config;

import android.net.wifi.ScanResult;

import com.branoro.msmart.utility.OnCompletionListener;
import com.branoro.msmart.utility.OnErrorListener;
import com.branoro.msmart.utility.OnProgressListener;

/**
 * Callback-setter variant of the configuration contract. Its constants are separate from
 * IConfigureManager's.
 */
public interface IConfigureDevice {

    /**
     * 配置设备
     *
     * @param device      需要配置的设备
     * @param router      连接的wifi热点
     * @param routPassWord 配置的wifi热点密码
     */
    void configure(ScanResult device, ScanResult router, String routPassWord);

    /**
     * 配置重试
     */
    void retry();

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

    /** 广播超时 ：10000*/
    int BROADCAST_TIMEOUT = 10 * 1000;
    /** 广播间隔 ：2000*/
    int BROADCAST_INTERVAL = 2000;

    /** 完成状态的成功*/
    int COMPLETION_SUCCESS = 1;
    /** 完成状态的失败*/
    int COMPLETION_FAILED = 2;

    /**
     * 设置错误回调,在发生错误时回调
     *
     * @param l 监听器
     */
    void setOnErrorListener(OnErrorListener l);

    /**
     * 设置完成回调
     *
     * @param l 监听器
     */
    void setOnCompletionListener(OnCompletionListener l);

    /**
     * 设置进度回调
     *
     * @param l 监听器
     */
    void setOnProgressListener(OnProgressListener l);
}
