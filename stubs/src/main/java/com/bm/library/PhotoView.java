// Stand-in for PhotoView 1.4.1 (com.bm.photoview, not served): an ImageView that, once enabled,
// zooms under a pinch (1x to 2.5x) and toggles 1x/2.5x on a double tap; a single tap is a click.
// a is the shrunk name the caller uses for enable.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 2.5f;

    private boolean isEnable = false;
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(mScale > 1f ? 1f : MAX_SCALE);
                return true;
            }
        });
    }

    public void enable() {
        isEnable = true;
    }

    public void disenable() {
        isEnable = false;
        setZoom(1f);
    }

    public void a() {
        enable();
    }

    /**
     * Zoom here scales the whole view about its pivot, which is its centre unless changed, so
     * neither a pinch nor a double tap zooms toward the touched point and a zoomed image can't be
     * dragged. The library instead scales and moves the image inside the view through its matrix.
     */
    private void setZoom(float scale) {
        mScale = Math.max(1f, Math.min(scale, MAX_SCALE));
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
