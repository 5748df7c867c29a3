package com.netease.lava.nertc.sdk.stats;

/** Stands in for the NetEase NERtc SDK's NERtcAudioVolumeInfo: a remote user's audio volume. */
public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
}
