/*
 * Integer codes for playback loop modes: order, random, round and single.
 */
package com.mivaro.musicplayer.mvpmodel.inter;

public interface LoopMode {
    public int order = -1;
    public int random = -2;
    public int round = 0;
    public int single = 1;
}
