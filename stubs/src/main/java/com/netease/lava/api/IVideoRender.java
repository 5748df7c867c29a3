package com.netease.lava.api;

/** Stands in for the NetEase NERtc SDK's IVideoRender: an observer/render target the app hands to the engine. */
public interface IVideoRender {
}
