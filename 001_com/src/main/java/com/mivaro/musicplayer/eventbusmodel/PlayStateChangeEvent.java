/*
 * Carries one flag, isPlaying, set from the constructor argument.
 */
package com.mivaro.musicplayer.eventbusmodel;

public class PlayStateChangeEvent {
    public boolean isPlaying = false;
    public PlayStateChangeEvent(boolean playing) {
        isPlaying = playing;
    }
}
