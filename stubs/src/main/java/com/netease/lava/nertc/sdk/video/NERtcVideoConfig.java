package com.netease.lava.nertc.sdk.video;

/** Stands in for the NetEase NERtc SDK's NERtcVideoConfig: a settings/data holder the app passes through. */
public class NERtcVideoConfig {
}
