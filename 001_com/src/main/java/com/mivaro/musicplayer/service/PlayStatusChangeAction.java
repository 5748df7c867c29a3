/*
 * Broadcast action strings shared by the notification button and the service's receiver filter.
 */
package com.mivaro.musicplayer.service;

/**
 * 音频播放
 */

public interface PlayStatusChangeAction {
    String PLAY_ACTION = "com.mivaro.smarthome.musicplayer.playaction";
    String NEXT_ACTION = "com.mivaro.smarthome.musicplayer.nextaction";
    String PAUSE_ACTION = "com.mivaro.smarthome.musicplayer.pauseaction";
}
