/*
 * Builds its two controls in code, a pause/play ImageButton and a full-screen CheckBox, in a
 * horizontal row. The VideoView links itself through setVideoView, and after that a tap on the
 * button toggles its playback. Every show restarts a three-second timer on a main-thread handler
 * that hides the row again, and each show and hide is reported to the listener.
 */
package com.mivaro.wjacamera.view.videoview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mivaro.smarthome.R;

/**
 * The album player's controls over the video: play/pause and the full-screen switch. show() shows them and
 * hides them again after a few seconds; the listener hears play/pause and each show and hide.
 */
public class MediaController extends LinearLayout {
    private static final long SHOW_TIMEOUT_MS = 3000;

    public interface OnControlListener {
        void onPauseResume();

        void hideController();

        void showController();
    }

    private final ImageButton mPauseButton;
    private final CheckBox mFullScreenButton;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper, so the timed hide runs on the UI thread.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private VideoView mVideoView;
    private OnControlListener mListener;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mPauseButton = new ImageButton(context);
        mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        mPauseButton.setContentDescription(context.getString(R.string.pause));
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                // Showing again after a tap restarts the hide timer, so the row stays up while the
                // user works it.
                show();
            }
        });
        mFullScreenButton = new CheckBox(context);
        // The fixed resource id lets the switch be looked up with findViewById as well as through
        // getFullScreenButton.
        mFullScreenButton.setId(R.id.ctbfullscreenButton);
        mFullScreenButton.setText(R.string.biucamera_album_full_screen);
        addView(mPauseButton);
        addView(mFullScreenButton);
    }

    void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    public void setOnControlListener(OnControlListener listener) {
        mListener = listener;
    }

    public View getFullScreenButton() {
        return mFullScreenButton;
    }

    private void doPauseResume() {
        // Does nothing until a VideoView has linked itself through setVideoView.
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        updatePausePlay();
        if (mListener != null) {
            mListener.onPauseResume();
        }
    }

    /** The button offers what a tap does: 暂停 while the video plays, else 播放 (the page starts and ends it too). */
    void updatePausePlay() {
        boolean playing = mVideoView != null && mVideoView.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPauseButton.setContentDescription(getContext().getString(playing ? R.string.pause : R.string.biucamera_album_play));
    }

    public void show() {
        updatePausePlay();
        setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.showController();
        }
        // Removing before posting keeps a single pending hide, so repeated shows push the deadline
        // back instead of stacking hides.
        mHandler.removeCallbacks(mHide);
        mHandler.postDelayed(mHide, SHOW_TIMEOUT_MS);
    }

    public void hide() {
        // A pending timed hide is dropped so it cannot fire again; the listener hears each hide
        // even if the row was already gone.
        mHandler.removeCallbacks(mHide);
        setVisibility(GONE);
        if (mListener != null) {
            mListener.hideController();
        }
    }
}
