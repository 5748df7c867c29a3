package com.netease.lava.webrtc;

/** Stands in for the NERtc SDK's RendererCommon: how a video frame is fitted into its view. */
public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
