/*
 * Draws a clockwise arc from the top of the view, with the sweep set through setPercentage.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音进度圆环：setPercentage 传入已走过的角度（0 到 360）
 */
public class CirclePercentView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mDegree;

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // Width in pixels, not dp.
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.parseColor("#2E7BF6"));
    }

    /**
     * The value is a sweep in degrees, not a percentage, and invalidate schedules the redraw.
     */
    public void setPercentage(float degree) {
        mDegree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 4-pixel inset is half the stroke width, so the stroke stays inside the view.
        mRect.set(4, 4, getWidth() - 4, getHeight() - 4);
        // Starts at -90 degrees, the top, and sweeps clockwise by mDegree. 360 draws a full ring.
        canvas.drawArc(mRect, -90, mDegree, false, mPaint);
    }
}
