/*
 * Channel code strings that name third-party platforms.
 */
package com.mivaro.smarthome.mytabmodule.util;

/**
 * 三方平台code,常量文件
 */
public interface ThirdPlatChannelCode {
    String baojun = "baojun";
    String wanhe = "wanhe";
    String yeelight = "yeelight";
}
