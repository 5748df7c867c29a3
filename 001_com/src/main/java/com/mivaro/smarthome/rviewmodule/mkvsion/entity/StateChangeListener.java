package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

/** State of each play window of a play layout, reported by its poller. */
public interface StateChangeListener {
    void stateChange(int index, int state, String rate, String name, int pageCount);

    void isTalk(int index, boolean isTalk);

    void isPlaying(int index, boolean isPlaying);

    void isRecord(int index, boolean isRecord);

    void isAudio(int index, boolean isAudio);

    void isMainStream(int index, int stream);

    void showControlBtn(int index, boolean isShown);
}
