/*
 * Draws three stroked rings that grow from the centre and fade out, each a third of a 1.5-second
 * cycle behind the last, and redraws itself about every 16 ms while auto-run is on.
 */
package com.mivaro.wjacamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Rings spreading from the centre while the user talks to the camera. */
public class RippleView extends View {

    private static final int RINGS = 3;
    private static final long PERIOD = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mAutoRun;
    private long mStart;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#3A8DFF"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** When set, the rings run from the moment the view is attached. */
    public void setAutoRunOnAttached(boolean autoRun) {
        mAutoRun = autoRun;
        // Before the view is attached only the flag is kept; onAttachedToWindow sets the start
        // time then.
        if (autoRun && isAttachedToWindow()) {
            mStart = System.currentTimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mStart = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mAutoRun) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long t = System.currentTimeMillis() - mStart;
        for (int i = 0; i < RINGS; i++) {
            // Each ring's phase f runs from 0 to 1 over PERIOD, shifted 500 ms per ring: at
            // t=1000, ring 0 has f≈0.67 (alpha 85, radius two thirds of max), ring 1 has f=0 and
            // ring 2 has f≈0.33.
            float f = ((t + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            mPaint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, mPaint);
        }
        // The next frame is posted only after the auto-run check, so clearing the flag ends the
        // loop at the next draw.
        postInvalidateDelayed(16);
    }
}
