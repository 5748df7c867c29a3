package com.netease.lava.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stands in for the NERtc SDK's SurfaceViewRenderer: the surface a video stream is drawn on.
 * Nothing is drawn here; it keeps its scaling type.
 */
public class SurfaceViewRenderer extends SurfaceView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    /** Clears the last frame from the surface. */
    public void clearImage() {
        invalidate();
    }

    public void release() {
        // no renderer resources to free without a media engine
    }
}
