package com.mivaro.wjacamera.view.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;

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

    /** At the end the controller is told too, so its button offers 播放 again. */
    @Override
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(mp -> {
            if (l != null) l.onCompletion(mp);
            if (mController != null) mController.updatePausePlay();
        });
    }

    public MediaController getController() {
        return mController;
    }

    /** A touch on the picture brings the album's controller back (it hides itself after a few seconds). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mController != null) {
            mController.show();
        }
        return true;
    }
}
