/*
 * Kinds of incoming batch that PacketAssembler assigns from a batch's first frame and uses to
 * choose the DataListener callback.
 */
package com.calrovia.ble.protocol.handler;

public enum PackageType {
    /**
     * 未知
     */
    UNKNOWN,

    /**
     * 认证请求
     */
    LOGIN_REQUEST_PACKAGE,

    /**
     * 获取初始化信息请求
     */
    INIT_REQUEST_PACKAGE,

    /**
     * 测量数据包
     */
    MEASURE_DATA_PACKAGE,

    /**
     * ACK确认包
     */
    ACK_DATA_PACKAGE,

    /**
     * 设置指令的返回
     */
    SETTING_RESPONSE_DATA_PACKAGE,

    /**
     * 同步用户信息 返回
     */
    USER_INFO_DATA_PACKAGE,
}
