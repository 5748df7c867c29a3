package com.netease.lava.nertc.sdk.stats;

/** Stands in for the NetEase NERtc SDK's NERtcStatsObserver: an observer/render target the app hands to the engine. */
public interface NERtcStatsObserver {
}
