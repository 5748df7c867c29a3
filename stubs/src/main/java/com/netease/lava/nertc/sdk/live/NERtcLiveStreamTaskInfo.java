package com.netease.lava.nertc.sdk.live;

/** Stands in for the NetEase NERtc SDK's NERtcLiveStreamTaskInfo: a settings/data holder the app passes through. */
public class NERtcLiveStreamTaskInfo {
}
