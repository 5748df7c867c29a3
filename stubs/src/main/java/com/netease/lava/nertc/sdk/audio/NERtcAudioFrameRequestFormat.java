package com.netease.lava.nertc.sdk.audio;

/** Stands in for the NetEase NERtc SDK's NERtcAudioFrameRequestFormat: a settings/data holder the app passes through. */
public class NERtcAudioFrameRequestFormat {
}
