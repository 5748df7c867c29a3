/*
 * Declares a string constant that identifies a third-party platform channel.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

public interface ThirdPlatChannel {
    String CHANNEL_TUYA = "tuya";
}
