/*
 * Draws a decoded Movie at the view's top-left corner. While animating, each onDraw picks the
 * frame for the time since showAnimation and asks for the next redraw, so the view keeps
 * repainting until stopAnimation, free or showCover clears the flag.
 */
package com.mivaro.smarthome.utils.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a GIF resource: its first frame (showCover) or its frames in turn (showAnimation) until
 * stopAnimation; free lets the decoded image go.
 */
public class GifView extends View {
    private Movie mMovie;
    private boolean mAnimating;
    private long mStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        invalidate();
    }

    public void showCover() {
        mAnimating = false;
        invalidate();
    }

    public void showAnimation() {
        mAnimating = true;
        mStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopAnimation() {
        // No redraw is requested, so the current frame stays until the view is next drawn, which
        // then shows frame 0.
        mAnimating = false;
    }

    public void free() {
        mAnimating = false;
        mMovie = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        int duration = mMovie.duration();
        // Time wraps by the movie length: with 800 ms length and 2100 ms elapsed, the frame at 500
        // ms is drawn. When not animating, or when the length is zero, frame 0 is shown.
        mMovie.setTime(mAnimating && duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStart) % duration) : 0);
        mMovie.draw(canvas, 0, 0);
        if (mAnimating) {
            invalidate();
        }
    }
}
