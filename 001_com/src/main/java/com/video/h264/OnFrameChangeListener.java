package com.video.h264;

/** Told by DisplayHandler when the first picture of a stream is shown and when the picture size changes. */
public interface OnFrameChangeListener {
    void onFirstFrameArrived();

    void onFrameSizeChanged(int width, int height);
}
