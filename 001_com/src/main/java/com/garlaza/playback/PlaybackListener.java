/*
 * Callbacks from PlaybackLayout: state changes, per-second progress, end of playback and file
 * length.
 */
package com.garlaza.playback;

public interface PlaybackListener {

    void onState(int p_State, String p_Des);

    void onPlayProgress(int currTime, String stringCurrentPTime, int totalTime, String stringAllPlayTime);

    void onPlayOver();

    void onVideoLen(int videoLen);
}
