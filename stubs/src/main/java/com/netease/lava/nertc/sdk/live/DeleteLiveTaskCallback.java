package com.netease.lava.nertc.sdk.live;

/** Stands in for the NetEase NERtc SDK's DeleteLiveTaskCallback: an observer/render target the app hands to the engine. */
public interface DeleteLiveTaskCallback {
}
