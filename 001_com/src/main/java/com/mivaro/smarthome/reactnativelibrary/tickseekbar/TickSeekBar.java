/*
 * Draws a horizontal track whose filled part and thumb follow an integer progress, and turns
 * touches into progress values. A touch's x is mapped into min..max by progressAt and stored in
 * progress, and onDraw maps progress back to an x. If a listener is set, it hears the drag start
 * on down, each move through onSeeking, and the final value on up or cancel. setProgress also
 * reports through onSeeking, marked as not from the user.
 */
package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar from 0 to 100: a track, its filled part and a round thumb. Dragging sets
 * the progress and tells the listener when the drag starts, while it moves and when it stops.
 */
public class TickSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekChangeListener listener;
    private int min = 0;
    private int max = 100;
    private int progress;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(Color.parseColor("#00CCBB"));
        thumbPaint.setColor(Color.WHITE);
        // Minimum height of 24 dp converted to pixels with the screen density, e.g. 48 px at
        // density 2.0.
        setMinimumHeight((int) (24 * getResources().getDisplayMetrics().density));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /** Sets the progress (kept within min and max); a listener hears it as not from the user. */
    public void setProgress(int value) {
        // Clamped into range: with min 0 and max 100, setProgress(150) stores 100 and
        // setProgress(-5) stores 0.
        progress = Math.max(min, Math.min(max, value));
        if (listener != null) {
            listener.onSeeking(params(false));
        }
        invalidate();
    }

    /**
     * Builds the listener's snapshot; progress, progressFloat and thumbPosition all carry the same
     * integer progress.
     */
    private SeekParams params(boolean fromUser) {
        SeekParams params = new SeekParams(this);
        params.progress = progress;
        params.progressFloat = progress;
        params.fromUser = fromUser;
        params.thumbPosition = progress;
        return params;
    }

    private int progressAt(float x) {
        // Track width between the paddings, kept at least 1 so the division below never divides by
        // zero before the view is laid out.
        int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        // The x is measured from the left padding and clamped to 0..1, so touches past either end
        // pin to min or max; e.g. width 200, left padding 10 and x 60 give 0.25, then progress 25.
        float fraction = Math.max(0f, Math.min(1f, (x - getPaddingLeft()) / width));
        return Math.round(min + fraction * (max - min));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as scroll containers from taking the gesture away mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // Down sets progress without onSeeking; the listener first hears a value on move
                // or up.
                progress = progressAt(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                progress = progressAt(event.getX());
                if (listener != null) {
                    listener.onSeeking(params(true));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On cancel the event's last x still sets the final progress.
                progress = progressAt(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch(this, params(true));
                }
                invalidate();
                break;
            default:
                break;
        }
        // Answers true for every action while enabled, so the view keeps getting the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Thumb radius is a quarter of the height and the track band is one radius tall; e.g.
        // height 48 gives radius 12 and a 12 px track.
        float radius = getHeight() / 4f;
        // Maps progress back to x: progress 25 on a track from 10 to 210 gives x 60; Math.max(1,
        // ...) guards an empty range.
        float x = left + (right - left) * (progress - min) / (float) Math.max(1, max - min);
        // Drawn in order track, filled part, thumb, so each covers the one before.
        canvas.drawRect(left, cy - radius / 2, right, cy + radius / 2, trackPaint);
        canvas.drawRect(left, cy - radius / 2, x, cy + radius / 2, progressPaint);
        canvas.drawCircle(x, cy, radius, thumbPaint);
    }
}
