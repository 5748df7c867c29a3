/*
 * Turns a stream of touch events into an image matrix for dragging and pinch-zooming. Each gesture
 * starts from a saved copy of the matrix, and every move rebuilds the matrix from that copy plus
 * the current offset or scale factor, so the changes never pile up. The mode field carries the
 * gesture from one call to the next, so set must get every event of the view in order.
 */
package com.garlaza.play;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Drag and pinch-zoom of a play window's picture (ImageView in MATRIX mode). set() returns true once the
 * picture is zoomed back to its original size or below, so the caller can return to a fit mode.
 */
public class Imagedeal {
    protected final Matrix matrix = new Matrix();
    private final Matrix saved = new Matrix();
    private final PointF start = new PointF();
    private float startDistance;
    private float scale = 1f;
    private float savedScale = 1f;
    private int mode; // 0 none, 1 drag, 2 zoom

    public static Imagedeal getdeal(ImageView view) {
        Imagedeal deal = new Imagedeal();
        // Starts from the view's current matrix, so the first gesture continues from what is
        // already on screen.
        deal.matrix.set(view.getImageMatrix());
        return deal;
    }

    private static float distance(MotionEvent e) {
        float x = e.getX(0) - e.getX(1), y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public boolean set(ImageView view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Moves are applied to this snapshot rather than to the live matrix, so repeated
                // MOVE events do not add up their offsets.
                saved.set(matrix);
                start.set(event.getX(), event.getY());
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() > 1) {
                    startDistance = distance(event);
                    saved.set(matrix);
                    // savedScale keeps the zoom level at the start of the pinch. If it was 1.5 and
                    // the fingers go from 200 to 300 px apart, f is 1.5 and scale becomes 2.25.
                    savedScale = scale;
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.set(saved);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == 2 && event.getPointerCount() > 1 && startDistance > 10f) {
                    // The guard above requires a starting finger gap over 10 px, so this ratio
                    // never divides by a near-zero gap.
                    float f = distance(event) / startDistance;
                    matrix.set(saved);
                    // Scales about the view's center, not about the midpoint of the fingers.
                    matrix.postScale(f, f, view.getWidth() / 2f, view.getHeight() / 2f);
                    scale = savedScale * f;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            default:
                break;
        }
        view.setImageMatrix(matrix);
        // Fires on any event that is not a move, while no pinch is under way and the zoom is 1 or
        // below. At scale 1 even the ACTION_DOWN of a plain drag returns true. The view has
        // already received the matrix above, so the reset only affects later events.
        if (scale <= 1f && mode != 2 && event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            matrix.reset();
            scale = 1f;
            return true;
        }
        return false;
    }
}
