/*
 * Holds one process-wide volatile flag, true by default, that any thread can read and write
 * without locking.
 */
package com.mivaro.smarthome.payconfig;

/**
 * 是否需要弹出确认dialog配置类
 */
public class WxPayConfig {
    public static volatile boolean isShowDialog = true;     //默认开启
}
