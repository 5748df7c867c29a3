package com.netease.lava.nertc.sdk.audio;

/** Stands in for the NetEase NERtc SDK's NERtcAudioProcessObserver: an observer/render target the app hands to the engine. */
public interface NERtcAudioProcessObserver {
}
