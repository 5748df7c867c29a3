package com.mivaro.wjacamera.view.videoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The album's video player: the platform VideoView, driven by the album's own MediaController.
 */
public class VideoView extends android.widget.VideoView {
    private MediaController mController;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        mController = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public MediaController getController() {
        return mController;
    }
}
