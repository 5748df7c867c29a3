package com.mivaro.smarthome.mytabmodule.videocompress;

/**
 * 视频 Util
 */
public class VideoUtil {
}
