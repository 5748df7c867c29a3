package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

/** Called when a play window has stopped (canvas is null when the whole layout stopped). */
public interface StopLisenter {
    void complete(VideoCanvas canvas);
}
