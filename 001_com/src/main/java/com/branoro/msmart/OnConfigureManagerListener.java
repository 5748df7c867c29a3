package com.branoro.msmart;

import com.branoro.msmart.device.HomeDevice;

/**
 * Receives progress from 0.1 to 0.5, a connect request at step 7, and then either onSuccess or
 * onError.
 */
public interface OnConfigureManagerListener extends OnErrorListener, OnProgressListener {

    /**
     * 请求连接路由
     *
     * @param routerSSID 路由SSID
     * @param password 密码
     */
    void requestConnect(String routerSSID, String password);

    /**
     * 配置成功
     *
     * @param device 绑定的家电信息
     */
    void onSuccess(HomeDevice device);


}
