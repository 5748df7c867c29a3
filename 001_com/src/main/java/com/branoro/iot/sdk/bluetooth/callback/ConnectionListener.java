package com.branoro.iot.sdk.bluetooth.callback;

/**
 * 监听连接或断开的接口
 */
public interface ConnectionListener {

    // 处理连接成功
    void onConnected();
    // 处理断开连接
    void onDisconnected();
}
