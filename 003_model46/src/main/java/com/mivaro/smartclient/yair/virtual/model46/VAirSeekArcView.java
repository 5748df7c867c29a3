/*
 * Draws a two-layer circular gauge and turns touches into a progress value. Progress is kept in 0
 * to mMax. setProgress1 clamps it and redraws, and updateProgress adds the listener call;
 * setProgress uses it with fromUser false and touch handling with fromUser true. onDraw maps
 * progress to a share of the sweep, and updateFromTouch does the reverse from the touch angle
 * around the view's centre. Touch events report the start and stop of tracking around those
 * updates.
 */
package com.mivaro.smartclient.yair.virtual.model46;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The temperature arc: a background arc and a progress arc over it, from startAngle across
 * sweepAngle (0 at the top, clockwise). Touching the arc sets the progress from the angle while
 * touch is enabled, and tells the listener.
 */
public class VAirSeekArcView extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(VAirSeekArcView seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(VAirSeekArcView seekArc);

        void onStopTrackingTouch(VAirSeekArcView seekArc);
    }

    /**
     * Progress runs from 0 to mMax; the sweep is in degrees and defaults to a full circle.
     */
    private int mMax = 100;
    private int mProgress;
    private int mStartAngle;
    private int mSweepAngle = 360;
    private boolean mTouchEnable = true;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private OnSeekArcChangeListener mListener;

    public VAirSeekArcView(Context context) {
        this(context, null);
    }

    public VAirSeekArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults when no XML attributes are given: widths in raw pixels, a light grey arc and a
        // cyan progress arc.
        int arcWidth = 4;
        int progressWidth = 4;
        int arcColor = Color.LTGRAY;
        int progressColor = Color.CYAN;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VAirSeekArcView);
            mMax = a.getInteger(R.styleable.VAirSeekArcView_max, mMax);
            mProgress = a.getInteger(R.styleable.VAirSeekArcView_progress, mProgress);
            mStartAngle = a.getInt(R.styleable.VAirSeekArcView_startAngle, mStartAngle);
            mSweepAngle = a.getInt(R.styleable.VAirSeekArcView_sweepAngle, mSweepAngle);
            arcWidth = a.getDimensionPixelSize(R.styleable.VAirSeekArcView_arcWidth, arcWidth);
            progressWidth = a.getDimensionPixelSize(R.styleable.VAirSeekArcView_progressWidth, progressWidth);
            arcColor = a.getColor(R.styleable.VAirSeekArcView_arcColor, arcColor);
            progressColor = a.getColor(R.styleable.VAirSeekArcView_progressColor, progressColor);
            // recycle hands the TypedArray back for reuse, so no attribute may be read after it.
            a.recycle();
        }
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(arcWidth);
        mArcPaint.setColor(arcColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(progressWidth);
        mProgressPaint.setColor(progressColor);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mListener = listener;
    }

    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    public int getProgress() {
        return mProgress;
    }

    /** Sets the progress and tells the listener (not from the user). */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    /** Sets the progress shown, without telling the listener. */
    public void setProgress1(int progress) {
        // Clamped into 0 to mMax: with mMax 100, 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    private void updateProgress(int progress, boolean fromUser) {
        setProgress1(progress);
        if (mListener != null) {
            // Reports the clamped value on every call, even when it did not change.
            mListener.onProgressChanged(this, mProgress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the arc's path, so shrinking the square by the wider stroke on
        // every side keeps both arcs inside the view. A 300 x 200 px view with strokes of 4 and 10
        // gives a 180 px square from (60, 10) to (240, 190).
        float inset = Math.max(mArcPaint.getStrokeWidth(), mProgressPaint.getStrokeWidth());
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        mArcRect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // Canvas angles start at three o'clock; subtracting 90 makes mStartAngle 0 point to the
        // top.
        float start = mStartAngle - 90;
        canvas.drawArc(mArcRect, start, mSweepAngle, false, mArcPaint);
        // Progress takes the same share of the sweep as it does of mMax, so 30 of 100 over a 270
        // degree sweep draws 81 degrees. mMax 0 draws nothing instead of dividing by zero.
        canvas.drawArc(mArcRect, start, mMax == 0 ? 0 : (float) mProgress * mSweepAngle / mMax, false, mProgressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnable) {
            // Returning false while disabled leaves the event for the parent to handle.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // A press sets the progress at once, so a tap without moving still selects a
                // value.
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateFromTouch(MotionEvent event) {
        // atan2 of the x offset over the inverted y offset gives the angle clockwise from straight
        // up, because screen y grows downward. A touch directly right of centre gives 90, and one
        // directly below gives 180.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Measured from the start angle and brought into 0 to 360. Both modulos are needed because
        // Java's % keeps a negative sign: a start of 30 and a touch at 10 give -20, which becomes
        // 340.
        angle = ((angle - mStartAngle) % 360 + 360) % 360;
        // Touches in the gap outside the sweep are ignored, such as 340 with a 300 degree sweep.
        if (angle > mSweepAngle || mSweepAngle == 0) {
            return;
        }
        // The angle's share of the sweep gives the share of mMax: 150 degrees of a 300 degree
        // sweep with mMax 100 gives 50.
        updateProgress((int) Math.round(angle * mMax / mSweepAngle), true);
    }
}
