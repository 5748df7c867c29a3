/*
 * Shrinks one view to 95 percent on touch down and restores it on release or cancel. A release
 * inside the touched view counts as a click. bindToView must run before touches arrive, and the
 * touched view and the shrinking view may differ.
 */
package com.mivaro.base.hometabmodule.view.cornerlayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** Press feedback for a card: the view shrinks a little while pressed; a release on it is a click. */
public class ScaleGesture implements View.OnTouchListener {

    private static final float PRESSED_SCALE = 0.95f;

    public interface IClickLis {
        void onClick(View view);
    }

    private View mScaleView;
    private IClickLis mClickLis;

    public ScaleGesture(Context context) {
    }

    /** touchView takes the touches, scaleView shrinks; returns this to set the click. */
    public ScaleGesture bindToView(View touchView, View scaleView) {
        mScaleView = scaleView;
        // Replaces any touch listener touchView already had.
        touchView.setOnTouchListener(this);
        return this;
    }

    public ScaleGesture onClick(IClickLis lis) {
        mClickLis = lis;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scale(PRESSED_SCALE);
                // Returning true on down is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                scale(1f);
                // Coordinates are relative to the touched view: on a 100 px wide view, a release
                // at x = -5 or x = 105 is no click.
                boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
                if (inside) {
                    // performClick runs the view's own click listener first, then the IClickLis.
                    v.performClick();
                    if (mClickLis != null) mClickLis.onClick(v);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                scale(1f);
                return true;
            default:
                // Every event is consumed, so the view's own long-press and scroll handling never
                // sees it.
                return true;
        }
    }

    private void scale(float s) {
        if (mScaleView != null) {
            // Each call starts a new 100 ms animation from the current scale, so a quick release
            // reverses a shrink midway.
            mScaleView.animate().scaleX(s).scaleY(s).setDuration(100).start();
        }
    }
}
