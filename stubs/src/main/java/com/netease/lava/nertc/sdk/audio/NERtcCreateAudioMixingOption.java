package com.netease.lava.nertc.sdk.audio;

/** Stands in for the NetEase NERtc SDK's NERtcCreateAudioMixingOption: a settings/data holder the app passes through. */
public class NERtcCreateAudioMixingOption {
}
