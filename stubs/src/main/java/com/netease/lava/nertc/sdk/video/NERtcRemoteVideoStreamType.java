package com.netease.lava.nertc.sdk.video;

/** Stands in for the NetEase NERtc SDK's NERtcRemoteVideoStreamType: which remote video stream to subscribe. */
public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh, kNERtcRemoteVideoStreamTypeLow
}
