package com.netease.lava.nertc.sdk.video;

/** Stands in for the NetEase NERtc SDK's NERtcVideoCallback: an observer/render target the app hands to the engine. */
public interface NERtcVideoCallback {
}
