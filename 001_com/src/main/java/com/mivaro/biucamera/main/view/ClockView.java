/*
 * Draws a blue ring with one hand pointing straight up from its centre. The paint is set up once
 * in the constructor. onMeasure asks for 80 dp square within the parent's limits, and onDraw fits
 * the ring to whatever size the view ends up with.
 */
package com.mivaro.biucamera.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The upgrade screen's clock: a ring with one hand; the screen spins the view while the firmware upgrades.
 */
public class ClockView extends View {

    private static final int SIZE_DP = 80;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is inset by one stroke width so the stroke stays inside the view; e.g. a
        // 200x160 px view at density 2 gives r = 80 - 8 = 72.
        float r = Math.min(cx, cy) - mPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, r, mPaint);
        canvas.drawLine(cx, cy, cx, cy - r * 0.7f, mPaint);
    }
}
