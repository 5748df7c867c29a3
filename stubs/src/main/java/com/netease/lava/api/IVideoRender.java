package com.netease.lava.api;

/** Stands in for the NetEase NERtc SDK's IVideoRender: an observer/render target the app hands to the engine. */
public interface IVideoRender {
    /** How a frame is fitted into the render view. */
    enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
