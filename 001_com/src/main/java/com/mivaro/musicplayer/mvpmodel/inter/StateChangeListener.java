/*
 * Callback contract reporting player state, playback progress and duration, the last two in
 * seconds.
 */
package com.mivaro.musicplayer.mvpmodel.inter;

public interface StateChangeListener {
    public void onPlayStateChange(int playerState);

    public void onPlayProgressChange(int seconds);

    public void onPlayDurationChange(int seconds);
}
