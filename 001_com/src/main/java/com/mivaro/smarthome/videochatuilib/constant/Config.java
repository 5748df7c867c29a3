/*
 * Holds the app key BaseChatVoiceActivity passes to SnRtc initialization.
 */
package com.mivaro.smarthome.videochatuilib.constant;

/**
 * 快速接入配置类
 *
 */
public class Config {
    public static final String APP_KEY = "YOUR_APP_KEY"; // appKey  写入自己的appKey
}
