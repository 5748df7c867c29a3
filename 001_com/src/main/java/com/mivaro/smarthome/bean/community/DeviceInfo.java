package com.mivaro.smarthome.bean.community;

/**
 * The answer DeviceInfoHandler parses and posts as is; nothing reads its fields.
 */
public class DeviceInfo {
}
