package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.webrtc.SurfaceViewRenderer;

/** Stands in for the NERtc SDK's NERtcVideoView: a renderer view the engine draws a user's video on. */
public class NERtcVideoView extends SurfaceViewRenderer implements IVideoRender {

    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalingType(IVideoRender.ScalingType scalingType) {
        setScalingType(com.netease.lava.webrtc.RendererCommon.ScalingType.valueOf(scalingType.name()));
    }
}
